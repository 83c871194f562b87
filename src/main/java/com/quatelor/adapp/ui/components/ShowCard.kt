/*
 * Draws a clickable, rounded white card that shows a resource's preview image. The card has two
 * modes: a fixed-size card that crops the image, or an auto-size card whose height follows the
 * image's own proportions. AutoSizeImage keeps a height/width ratio in remembered state and seeds
 * it from ImageRatioCache, falling back to 0.62. Once the painter succeeds, it updates both the
 * state and the cache, so a later composition for the same URL starts at the right height.
 */
package com.quatelor.adapp.ui.components

import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.aspectRatio
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.runtime.Composable
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp
import coil.compose.AsyncImage
import coil.compose.AsyncImagePainter
import coil.compose.SubcomposeAsyncImage
import coil.compose.SubcomposeAsyncImageContent
import coil.compose.rememberAsyncImagePainter
import coil.request.ImageRequest
import com.quatelor.adapp.R
import com.quatelor.adapp.data.model.DataResource

@Composable
fun ShowCard(
    dataInfo: DataResource,
    heightNum: Dp? = null,
    goPage: () -> Unit = {},
    videoPaused: Boolean = false,
    aspectRatioNum: Float? = null,
    autoSize: Boolean = false,
    videoActive: Boolean = true,
) {
    if (autoSize) {
        Box(
            modifier = Modifier
                .fillMaxWidth()
                .clip(RoundedCornerShape(10.dp))
                .background(Color.White)
                .clickable { goPage() },
            contentAlignment = Alignment.TopStart,
        ) {
            // This Box sets no height, so the card's height comes entirely from AutoSizeImage's
            // aspect ratio.
            AutoSizeImage(dataInfo.resourcePreviewUrl, dataInfo.title)
        }
    } else {
        val context = LocalContext.current
        // heightNum wins when both heightNum and aspectRatioNum are given. The default
        // width/height of 1/1.618 (about 0.618) gives a portrait card, so 300dp of width yields
        // about 485dp of height.
        val sizeModifier = when {
            heightNum != null -> Modifier.height(heightNum)
            aspectRatioNum != null -> Modifier.aspectRatio(aspectRatioNum)
            else -> Modifier.aspectRatio(1f / 1.618f)
        }
        Box(
            modifier = Modifier
                .fillMaxWidth()
                .then(sizeModifier)
                .clip(RoundedCornerShape(10.dp))
                .background(Color.White)
                .clickable { goPage() },
            contentAlignment = Alignment.TopStart,
        ) {
            SubcomposeAsyncImage(
                model = ImageRequest.Builder(context)
                    .data(dataInfo.resourcePreviewUrl)
                    .size(400, 650)
                    .build(),
                contentDescription = dataInfo.title,
                modifier = Modifier.fillMaxSize(),
                contentScale = ContentScale.Crop,
            ) {
                SubcomposeAsyncImageContent()
            }
        }
    }
}


@Composable
fun AutoSizeImage(
    url: String,
    title: String,
) {
    // Keying remember on url resets the ratio when the URL changes. The value is height/width, so
    // the 0.62 fallback makes a 400dp-wide box about 248dp tall until the real size is known.
    val ratio = remember(url) { mutableStateOf(ImageRatioCache.get(url) ?: 0.62f) }
    val context = LocalContext.current
    val request = ImageRequest.Builder(context)
        .data(url)
        .size(400, 650)
        .build()
    val painter = rememberAsyncImagePainter(request)
    when (painter.state) {
        is AsyncImagePainter.State.Success -> {
            val size = painter.intrinsicSize
            // This skips zero or unspecified (NaN) intrinsic sizes. Otherwise aspectRatio below
            // would receive an infinite or invalid value.
            if (size.width > 0 && size.height > 0) {
                // For example, a 400x650 image gives 1.625, so aspectRatio gets about 0.615.
                // Writing the same value again does not invalidate the state, so recomposition
                // settles.
                ratio.value = size.height / size.width
                ImageRatioCache.put(url, ratio.value)
            }
        }
        else -> {}
    }
    Box(
        modifier = Modifier
            .fillMaxWidth()
            .aspectRatio(1f / ratio.value)
            .background(Color.White),
        contentAlignment = Alignment.TopStart
    ) {
        // Later Box children draw on top, so this indicator sits beneath the Image. It shows only
        // while the state is Loading.
        if (painter.state is AsyncImagePainter.State.Loading) {
            Box(modifier = Modifier.fillMaxSize(), contentAlignment = Alignment.Center) {
                AsyncImage(
                    model = R.drawable.img_story_load,
                    contentDescription = null,
                    modifier = Modifier.width(50.dp)
                )
            }
        }
        Image(
            painter = painter,
            contentDescription = title,
            modifier = Modifier.fillMaxSize(),
            contentScale = ContentScale.Crop
        )
    }
}
