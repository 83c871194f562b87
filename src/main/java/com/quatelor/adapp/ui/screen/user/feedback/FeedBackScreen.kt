/*
 * Builds the feedback form: the user picks one issue type, writes a description of up to 200
 * characters, attaches up to two images and enters a mobile number, then submits. The four form
 * fields live in local Compose state. The submitting flag and the confirm-dialog flag come from
 * FeedBackViewModel as flows. Submitting is a two-step path: the footer button checks the fields
 * and only asks the view model to show the dialog, and the dialog's confirm button passes the
 * current field values to model.submit. TypeItem and SectionTitle are private helpers that only
 * this screen uses.
 */
package com.quatelor.adapp.ui.screen.user.feedback

import androidx.activity.compose.rememberLauncherForActivityResult
import androidx.activity.result.contract.ActivityResultContracts
import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.navigationBarsPadding
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.AlertDialog
import androidx.compose.material3.Card
import androidx.compose.material3.CardDefaults
import androidx.compose.material3.LocalTextStyle
import androidx.compose.material3.OutlinedTextField
import androidx.compose.material3.OutlinedTextFieldDefaults
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.lifecycle.viewmodel.compose.viewModel
import androidx.navigation.NavController
import coil.compose.AsyncImage
import com.quatelor.adapp.R
import com.quatelor.adapp.ui.components.AppContainer
import com.quatelor.adapp.ui.components.MyButton
import com.quatelor.adapp.ui.navigation.Screens
import com.quatelor.adapp.ui.theme.paramsColor
import com.quatelor.adapp.ui.theme.surface
import com.quatelor.adapp.ui.theme.textPrimary
import com.quatelor.adapp.ui.theme.textSecondary
import com.quatelor.adapp.utils.ToastUtils

/**
 * Order matters here: the screen puts the first three entries in the top row and the rest in the
 * bottom row. Each entry's value, not its label, is what gets stored in selectedType and sent to
 * submit, so values must be non-empty and distinct for the selection highlight and the validation
 * to work.
 */
internal val feedBackTypes = listOf(
    FeedBackType("功能异常", "a"),
    FeedBackType("账号问题", "b"),
    FeedBackType("付费问题", "c"),
    FeedBackType("内容违规", "d"),
    FeedBackType("举报投诉", "e"),
    FeedBackType("产品建议", "f")
)

/**
 * The default viewModel() argument gets the view model instance from the current
 * ViewModelStoreOwner, so callers normally pass only the NavController.
 */
@Composable
fun  FeedBackScreen(
    navController : NavController,
    model: FeedBackViewModel = viewModel()
) {
    // Captured here because submit runs from a click lambda, and LocalContext.current can only be
    // read during composition.
    val context = LocalContext.current
    // Collecting these flows as state means this function recomposes whenever the view model
    // changes either flag. The button's loading look and the dialog's visibility follow those
    // changes with no local bookkeeping.
    val isSubmitting by model.isSubmitting.collectAsState()
    val showConfirmDialog by model.showConfirmDialog.collectAsState()
    // An empty string means no type is chosen. The submit check relies on this through isEmpty, so
    // no entry in feedBackTypes may use "" as its value.
    var selectedType by remember { mutableStateOf("") }
    var feedText by remember { mutableStateOf("") }
    var phone by remember { mutableStateOf("") }
    // URIs are kept as strings, and the same strings are passed to AsyncImage and to submit. Every
    // change assigns a new list instead of mutating the old one, so Compose sees the change and
    // recomposes.
    var imageUris by remember { mutableStateOf<List<String>>(emptyList()) }
    // At most two images are kept
    val imagePicker = rememberLauncherForActivityResult(
        contract = ActivityResultContracts.GetMultipleContents()
    ) { uris ->
        imageUris = (imageUris + uris.map { it.toString() }).take(2)
    }

    AppContainer(
        onBackClick = { navController.popBackStack() },
        title = "举报反馈",
        bgColor = surface,
        headerRight = {
            Text(
                text = "进度查询",
                modifier = Modifier.clickable {
                    // The route is the enum constant's name, so it must match the name the
                    // navigation graph registers for FeedBackScreen2.
                    navController.navigate(Screens.FeedBackScreen2.name)
                },
                color = Color(0xFFAAAAAA),
                fontSize = 14.sp
            )
        },
        bodyer = {
            Column(
                modifier = Modifier.fillMaxWidth(),
                verticalArrangement = Arrangement.spacedBy(20.dp),
            ) {
                SectionTitle("选择问题类型")
                Column(verticalArrangement = Arrangement.spacedBy(10.dp)) {
                    Row(
                        horizontalArrangement = Arrangement.spacedBy(10.dp),
                        verticalAlignment = Alignment.Top
                    ) {
                        // weight(1f) gives each item in this row an equal share of the width. With
                        // six types, this row and the next each hold three items of the same
                        // width.
                        feedBackTypes.take(3).forEach {
                            TypeItem(
                                type = it,
                                selected = selectedType == it.value,
                                modifier = Modifier.weight(1f),
                                onClick = { selectedType = it.value }
                            )
                        }
                    }
                    Row(
                        horizontalArrangement = Arrangement.spacedBy(10.dp),
                        verticalAlignment = Alignment.Top
                    ) {
                        // drop(3) puts every remaining type into this second row. If types are
                        // added to the list, this row grows and its items get narrower, while the
                        // first row stays at three.
                        feedBackTypes.drop(3).forEach {
                            TypeItem(
                                type = it,
                                selected = selectedType == it.value,
                                modifier = Modifier.weight(1f),
                                onClick = { selectedType = it.value }
                            )
                        }
                    }
                }
                SectionTitle("问题描述")
                Card(
                    modifier = Modifier.fillMaxWidth(),
                    shape = RoundedCornerShape(10.dp),
                    colors = CardDefaults.cardColors(containerColor = surface),
                ) {
                    Box(modifier = Modifier.fillMaxWidth().padding(horizontal = 10.dp, vertical = 12.dp)) {
                        Column(verticalArrangement = Arrangement.spacedBy(12.dp)) {
                            // Input longer than the limit is cut rather than rejected. For
                            // example, pasting 250 characters keeps the first 200, and the counter
                            // below then reads 200/200.
                            OutlinedTextField(
                                value = feedText,
                                onValueChange = {
                                    feedText = if (it.length <= 200) {
                                        it
                                    } else {
                                        // substring(0, 200) is safe here because this branch only
                                        // runs when the length is over 200.
                                        it.substring(0, 200)
                                    }
                                },
                                modifier = Modifier
                                    .fillMaxWidth()
                                    .height(140.dp),
                                placeholder = {
                                    Text(
                                        text = "请详细描述您遇到的问题，我们会尽快为您处理（200字以内）",
                                        color = textSecondary,
                                        fontSize = 14.sp
                                    )
                                },
                                shape = RoundedCornerShape(10.dp),
                                colors = OutlinedTextFieldDefaults.colors(
                                    focusedContainerColor = surface,
                                    unfocusedContainerColor = surface,
                                    disabledContainerColor = surface,
                                    focusedTextColor = textPrimary,
                                    unfocusedTextColor = textPrimary,
                                    disabledTextColor = textPrimary,
                                )
                            )
                            Row(
                                modifier = Modifier
                                    .fillMaxWidth()
                                    .padding(end = 10.dp, bottom = 12.dp),
                                horizontalArrangement = Arrangement.Start,
                                verticalAlignment = Alignment.CenterVertically
                            ) {
                                Row(
                                    horizontalArrangement = Arrangement.spacedBy(8.dp),
                                    verticalAlignment = Alignment.CenterVertically
                                ) {
                                    // The add button checks the limit before opening the picker. A
                                    // single pick can still return several images, and the picker
                                    // callback's take(2) trims the result.
                                    Row(
                                        modifier = Modifier
                                            .size(20.dp)
                                            .clip(RoundedCornerShape(3.dp))
                                            .clickable {
                                                // With two images already attached, a tap does
                                                // nothing; there is no message to the user.
                                                if (imageUris.size < 2) {
                                                    imagePicker.launch("image/*")
                                                }
                                            },
                                        horizontalArrangement = Arrangement.Center,
                                        verticalAlignment = Alignment.CenterVertically
                                    ) {
                                        Text(text = "+", color = textSecondary, fontSize = 12.sp)
                                    }
                                    // Each thumbnail's remove button uses the index from this
                                    // loop. Because the list is rebuilt after each removal, the
                                    // indexes stay in step with what is on screen.
                                    imageUris.forEachIndexed { index, uri ->
                                        Box(modifier = Modifier.size(48.dp)) {
                                            AsyncImage(
                                                model = uri,
                                                contentDescription = null,
                                                modifier = Modifier
                                                    .size(48.dp)
                                                    .clip(RoundedCornerShape(5.dp)),
                                                contentScale = ContentScale.Crop
                                            )
                                            Box(
                                                modifier = Modifier
                                                    .align(Alignment.TopEnd)
                                                    .padding(2.dp)
                                                    .size(16.dp)
                                                    .clip(RoundedCornerShape(8.dp))
                                                    .background(Color(0xFFEEEEEE))
                                                    .clickable {
                                                        // The list is copied and then the copy is changed,
                                                        // which gives Compose a new list. Changing the old
                                                        // list in place would not trigger recomposition.
                                                        imageUris = imageUris.toMutableList().apply { removeAt(index) }
                                                    },
                                                contentAlignment = Alignment.Center
                                            ) {
                                                Text(text = "×", color = textSecondary, fontSize = 10.sp)
                                            }
                                        }
                                    }
                                }
                                // The weighted spacer takes all spare width, which pushes the
                                // character counter to the right end of the row, past the
                                // thumbnails.
                                Spacer(modifier = Modifier.weight(1f))
                                Text(
                                    text = "${feedText.length}/200",
                                    color = textSecondary,
                                    fontSize = 14.sp
                                )
                            }
                        }
                    }
                }
                SectionTitle("联系方式")
                // The field accepts any text, including spaces or letters. The phone number's
                // format is only checked when the user taps submit.
                OutlinedTextField(
                    value = phone, onValueChange = {
                        phone = it
                    },
                    modifier = Modifier
                        .fillMaxWidth()
                        .height(60.dp), shape = RoundedCornerShape(10.dp),
                    placeholder = { Text(text = "客服需要通过该手机号与您联系（必填）", fontSize = 15.sp, color = textSecondary) },
                    singleLine = true,
                    colors = OutlinedTextFieldDefaults.colors(
                        focusedContainerColor = surface,
                        unfocusedContainerColor = surface,
                        focusedBorderColor = Color.Transparent,
                        unfocusedBorderColor = Color.Transparent
                    ),
                    textStyle = LocalTextStyle.current.copy(
                        fontSize = 15.sp
                    )
                )
            }
        },
        footer = {
            Column(
                modifier = Modifier
                    .fillMaxWidth()
                    .navigationBarsPadding()
                    .padding(top = 10.dp, bottom = 25.dp),
                horizontalAlignment = Alignment.CenterHorizontally
            ) {
                // The checks run in a fixed order: first any empty field (type, description or
                // phone), then the phone format. Each failure shows a warning and returns early,
                // so the confirm dialog only opens when every check passes.
                MyButton(
                    btnText = "提交",
                    bWidth = 300.dp,
                    isLoading = isSubmitting,
                    onClick = {
                        if (feedText.isEmpty() || selectedType.isEmpty() || phone.isEmpty()) {
                            ToastUtils.warning("请填写完整信息")
                            return@MyButton
                        }
                        if (!phone.matches(Regex("^1\\d{10}$"))) {
                            // The pattern needs exactly 11 digits starting with 1. For example,
                            // 13800000000 passes, while 1380000000 (10 digits), 23800000000 and
                            // "138 0000 0000" all fail.
                            ToastUtils.warning("请输入正确的11位手机号")
                            return@MyButton
                        }
                        model.showConfirmDialog()
                    }
                )
            }
        }
    )
    // The view model holds the dialog's visibility, so the dialog is drawn after AppContainer and
    // on top of it whenever that flag is true.
    if (showConfirmDialog) {
        // Tapping outside the dialog or pressing back calls dismissConfirmDialog and leaves all
        // fields unchanged.
        AlertDialog(
            onDismissRequest = { model.dismissConfirmDialog() },
            confirmButton = {
                TextButton(
                    onClick = {
                        model.submit(context, selectedType, feedText, phone, imageUris) {
                            // This lambda is handed to submit together with the field values. It
                            // closes the dialog and then leaves the screen; when it runs is up to
                            // FeedBackViewModel.submit.
                            model.dismissConfirmDialog()
                            navController.popBackStack()
                        }
                    }
                ) { Text("确定") }
            },
            dismissButton = {
                TextButton(onClick = { model.dismissConfirmDialog() }) { Text("取消") }
            },
            title = { Text("请确认提交信息") },
            text = { Text("是否提交该反馈？") }
        )
    }
}

/**
 * Every section heading has a red asterisk before it, marking that section as required. This
 * matches the submit check, which requires the type, the description and the phone number.
 */
@Composable
private fun SectionTitle(text: String) {
    Row(
        horizontalArrangement = Arrangement.Start,
        verticalAlignment = Alignment.CenterVertically
    ) {
        Text(
            text = "*",
            color = Color(0xFFEA1A1A),
            fontSize = 18.sp,
            fontWeight = FontWeight.Medium
        )
        Text(text, fontSize = 18.sp, color = textPrimary, fontWeight = FontWeight.Medium)
    }
}

/**
 * Stateless: the caller decides whether the item is selected and what a tap does. The item only
 * switches its look from the selected flag.
 */
@Composable
private fun TypeItem(
    type: FeedBackType,
    selected: Boolean,
    modifier: Modifier = Modifier,
    onClick: () -> Unit
) {
    // The border is always drawn at 1dp and only its color changes, so selecting an item changes
    // neither its size nor the row's layout.
    Box(
        modifier = modifier
            .height(36.dp)
            .clip(RoundedCornerShape(4.dp))
            .background(surface)
            .border(
                width = 1.dp,
                color = if (selected) paramsColor else Color.Transparent,
                shape = RoundedCornerShape(4.dp)
            )
            .clickable { onClick() },
        contentAlignment = Alignment.Center
    ) {
        // The text color follows the same selected flag as the border, so both change together.
        Text(
            text = type.label,
            color = if (selected) paramsColor else textPrimary,
            fontSize = 16.sp
        )
        // The badge is aligned to the bottom-end corner inside the Box. Its clip rounds only the
        // top-start and bottom-end corners, so it fits into the item's rounded corner.
        if (selected) {
            Image(
                painter = painterResource(R.drawable.baseicon_active),
                contentDescription = null,
                modifier = Modifier
                    .align(Alignment.BottomEnd)
                    .size(20.dp)
                    .clip(RoundedCornerShape(topStart = 6.dp, bottomEnd = 6.dp))
            )
        }
    }
}
