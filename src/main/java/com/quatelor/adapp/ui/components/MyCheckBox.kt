/*
 * Draws a sized, clipped toggle image that switches between an active picture and a default
 * picture. MyCheckBox chooses the icon model from the active flag and passes a non-null one to
 * CheckBoxImage. CheckBoxImage loads an Int as a drawable resource and sends anything else through
 * Coil's AsyncImage. A null icon falls back to the built-in drawable for that state.
 */
package com.quatelor.adapp.ui.components

import androidx.compose.foundation.Image
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Shape
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp
import coil.compose.AsyncImage
import com.quatelor.adapp.R

/**
 * Holds no state of its own, so the caller owns active and must recompose with a new value to
 * toggle it.
 */
@Composable
fun MyCheckBox(
    active: Boolean = false,
    cWidth: Dp = 20.dp,
    cHeight: Dp = 20.dp,
    activeIcon: Any? = R.drawable.baseicon_active,
    defaultIcon: Any? = R.drawable.baseicon_default,
    shape: Shape = CircleShape,
    modifier: Modifier = Modifier
) {
    // Modifiers apply in order, so size comes first and then clip cuts the content to the given
    // shape within the cWidth by cHeight area.
    Box(
        modifier = modifier
            .size(cWidth, cHeight)
            .clip(shape),
        contentAlignment = Alignment.Center
    ) {
        // Exactly one branch across these two if/else pairs draws, because active is either true
        // or false.
        if ( active && activeIcon != null ){
            CheckBoxImage(model = activeIcon, shape = shape)
        } else if (active && activeIcon == null){
            // A null activeIcon falls back to the bundled drawable, sized with cWidth and cHeight
            // instead of fillMaxSize.
            Image(
                painter = painterResource(R.drawable.baseicon_active),
                contentDescription = null,
                modifier = Modifier.size(cWidth, cHeight),
                contentScale = ContentScale.Fit
            )
        }
        if ( !active && defaultIcon != null ){
            CheckBoxImage(model = defaultIcon, shape = shape)
        } else if (!active && defaultIcon == null){
            // This mirrors the active fallback, so a null defaultIcon still draws the bundled
            // default drawable.
            Image(
                painter = painterResource(R.drawable.baseicon_default),
                contentDescription = null,
                modifier = Modifier.size(cWidth, cHeight),
                contentScale = ContentScale.Fit
            )
        }
    }
}


@Composable
private fun CheckBoxImage(
    model: Any?,
    shape: Shape
) {
    // An Int model is read as a drawable resource id for painterResource, and every other value
    // goes to Coil.
    if (model is Int) {
        Image(
            painter = painterResource(model),
            contentDescription = null,
            modifier = Modifier
                .fillMaxSize()
                .clip(shape),
            contentScale = ContentScale.Fit
        )
    } else {
        // Coil loads the model asynchronously, so the box can stay empty until the image resolves.
        AsyncImage(
            model = model,
            contentDescription = null,
            modifier = Modifier
                .fillMaxSize()
                .clip(shape),
            contentScale = ContentScale.Fit
        )
    }
}
