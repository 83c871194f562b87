/*
 * Draws one DataResource preview as a rounded, clickable card. With autoSize it hands the URL and
 * title to AutoSizeImage; otherwise it uses a fixed aspect ratio, crops the remote image to fill
 * it, and stacks a loading placeholder beneath. A remembered flag keeps the placeholder shown
 * until Coil reports that the image load succeeded or failed.
 */
package com.quatelor.adapp.ui.screen.home

import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.aspectRatio
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.unit.dp
import coil.compose.AsyncImage
import coil.request.ImageRequest
import com.quatelor.adapp.R
import com.quatelor.adapp.data.model.DataResource
import com.quatelor.adapp.ui.components.AutoSizeImage
import com.quatelor.adapp.ui.theme.modeColor

@Composable
fun ShowCard(
    dataInfo: DataResource,
    onClick: () -> Unit,
    modifier: Modifier = Modifier,
    videoPaused:Boolean=false,
    aspectRatioNum: Float?=null,
    autoSize: Boolean=false,
    videoActive:Boolean= true,
) {
    val context = LocalContext.current
    // Keyed on dataInfo.id, so a card given a different resource shows the placeholder again,
    // while recompositions for the same id keep the current value.
    var showLoad by remember(dataInfo.id) { mutableStateOf(true) }
    // This branch ignores aspectRatioNum and shows no placeholder; AutoSizeImage alone decides the
    // height.
    if (autoSize) {
        Box(
            modifier = modifier
                .fillMaxWidth()
                .clip(RoundedCornerShape(10.dp))
                .clickable(onClick = onClick),
            contentAlignment = Alignment.TopStart
        ) {
            AutoSizeImage(dataInfo.resourcePreviewUrl,dataInfo.title)
        }
    } else {
        // The default ratio is width over height, 1/1.618 ≈ 0.618, so a 300dp-wide card is about
        // 485dp tall.
        Box(
            modifier = modifier
                .fillMaxWidth()
                .aspectRatio(aspectRatioNum?:(1f / 1.618f))
                .clip(RoundedCornerShape(10.dp))
                .clickable(onClick = onClick),
            contentAlignment = Alignment.TopStart
        ) {
            // Placeholder shown until the preview image finishes loading or fails
            if (showLoad){
                // This is emitted before the main image in the same Box, so the loaded image is
                // painted over it.
                Box(
                    modifier = Modifier
                        .fillMaxSize()
                        .background(modeColor),
                    contentAlignment = Alignment.Center
                ) {
                    AsyncImage(
                        model = R.drawable.img_story_load, contentDescription = null,
                        modifier = Modifier.size(50.dp)
                    )
                }
            }
            // The image is decoded at 400×650 pixels, and Crop scales it to cover the box,
            // trimming the overflow. Both onSuccess and onError clear showLoad, so a failed load
            // also removes the placeholder.
            AsyncImage(
                model = ImageRequest.Builder(context = context)
                    .data(dataInfo.resourcePreviewUrl)
                    .size(800 / 2, 1300 / 2)
                    .crossfade(true)
                    .build(),
                contentDescription = dataInfo.title,
                modifier = Modifier.fillMaxSize(),
                onSuccess = { showLoad = false },
                onError = { showLoad = false },
                contentScale = ContentScale.Crop
            )
        }

    }
}
