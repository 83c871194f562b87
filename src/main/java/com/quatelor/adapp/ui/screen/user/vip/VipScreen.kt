/*
 * Builds a dark-themed membership purchase screen in Jetpack Compose. VipScreen stacks a header, a
 * horizontal row of plan cards, a promotion bar and a purchase-notice section inside one
 * vertically scrolling column. A round back button sits over the top-left corner, drawn outside
 * that column. Navigation goes only through the NavController that is passed in: the back button
 * pops the back stack, and the notice section's compare link navigates to the "compare" route. The
 * plan card builder turns a list of VipPlan values into an index-based item lambda, and popular
 * cards fill their badge from VipBaseLinear.
 */
package com.quatelor.adapp.ui.screen.user.vip

import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.clickable
import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.lazy.LazyRow
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.foundation.verticalScroll
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.automirrored.filled.ArrowBack
import androidx.compose.material3.Icon
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Brush
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.lifecycle.viewmodel.compose.viewModel
import androidx.navigation.NavController
import coil.compose.AsyncImage
import com.quatelor.adapp.R
import com.quatelor.adapp.data.model.UserData
import com.quatelor.adapp.ui.screen.user.UserViewModel

/**
 * Three colour stops for the hot-sale badge. Brush.linearGradient spreads unpositioned colours
 * evenly, so the middle colour sits at the halfway point.
 */
val VipBaseLinear = listOf(
    Color(0xFFFD8DAF),
    Color(0xFFFCEEE3),
    Color(0xFFBC94FE)
)

/**
 * One purchasable plan as shown on a card. price holds only the number, and the card adds the yuan
 * sign in front. isPopular defaults to false, which draws an empty slot instead of the badge.
 */
data class VipPlan(
    val id: String,
    val title: String,
    val price: String,
    val subtitle: String,
    val isPopular: Boolean = false
)

/**
 * Four fixed sample plans, and only the first is flagged popular, so at most one card built from
 * this list shows the badge.
 */
internal val demoPlans = listOf(
    VipPlan("1", "月卡",   "25",  "包月会员", isPopular = true),
    VipPlan("2", "季卡",   "68",  "包季会员"),
    VipPlan("3", "年卡",   "198", "包年会员"),
    VipPlan("4", "永久",   "598", "终身会员")
)

/**
 * Entry composable for the membership screen. The view model defaults to viewModel(), which is
 * scoped to the current ViewModelStoreOwner, so callers normally pass just the NavController.
 */
@Composable
fun VipScreen(
    navController: NavController,
    model: UserViewModel = viewModel()
) {
    val userData by model.userData.collectAsState()
    // Later children of a Box are drawn above earlier ones, so the back button must stay after the
    // scrolling column to remain on top and tappable.
    Box(modifier = Modifier.fillMaxSize().background(Color(0xFF0B0A0F))) {
        // verticalScroll makes the whole stack scroll as one unit. The plan row inside scrolls
        // horizontally, which Compose allows inside a vertical scroll container.
        Column(
            modifier = Modifier
                .fillMaxSize()
                .verticalScroll(rememberScrollState())
        ) {
            // Sections are composed top to bottom in this order. The trailing 30dp spacer keeps
            // the last notice line off the bottom edge when the page is scrolled to the end.
            VipHeader()
            VipPlanCards()
            VipCountdownBar()
            // The notice section receives only a callback, so route names stay in this function.
            // Tapping its compare link pushes "compare" onto the back stack.
            VipNoticeSection(onCompareClick = { navController.navigate("compare") })
            Spacer(modifier = Modifier.height(30.dp))
        }

        // Back button overlays the header (not a child of the scrolling column)
        Box(
            modifier = Modifier
                .padding(start = 16.dp, top = 50.dp)
                .size(32.dp)
                .clip(RoundedCornerShape(16.dp))
                .background(Color(0x80000000))
                .clickable(
                    interactionSource = remember { MutableInteractionSource() },
                    indication = null,
                    onClick = { navController.popBackStack() }
                ),
            contentAlignment = Alignment.Center
        ) {
            // The auto-mirrored arrow flips in right-to-left layouts. The clip radius of 16dp is
            // half the 32dp size, which makes the button a circle with the 18dp icon centred in
            // it.
            Icon(
                Icons.AutoMirrored.Filled.ArrowBack,
                contentDescription = "返回",
                modifier = Modifier.size(18.dp),
                tint = Color.White
            )
        }
    }
}

// ──────────────────────────────── Header ────────────────────────────────

@Composable
private fun VipHeader() {
    // Fixed 283dp header whose gradient fades from deep purple into 0xFF0B0A0F, the same colour as
    // the screen background, so the header's bottom edge blends into the page.
    Box(
        modifier = Modifier
            .fillMaxWidth()
            .height(283.dp)
            .background(
                brush = Brush.verticalGradient(
                    colors = listOf(Color(0xFF2D1B4E), Color(0xFF0B0A0F))
                )
            )
    ) {
        // Background image with the launcher icon as placeholder
        AsyncImage(
            model = "",
            contentDescription = null,
            modifier = Modifier.fillMaxSize(),
            placeholder = painterResource(R.mipmap.ic_launcher)
        )

        // Text overlay at bottom
        Box(
            modifier = Modifier
                .fillMaxWidth()
                .align(Alignment.BottomCenter)
                .padding(bottom = 20.dp),
            contentAlignment = Alignment.Center
        ) {
            // Title and subtitle are stacked and centred. The subtitle's 6dp top padding is the
            // only gap between them.
            Column(horizontalAlignment = Alignment.CenterHorizontally) {
                Text(
                    text = "VIP会员",
                    color = Color(0xFFFFE9B3),
                    fontSize = 32.sp,
                    fontWeight = FontWeight.Bold
                )
                Text(
                    text = "解锁全部高级创作功能",
                    modifier = Modifier.padding(top = 6.dp),
                    color = Color(0xFFB1B0B5),
                    fontSize = 14.sp
                )
            }
        }
    }
}

// ──────────────────────────────── Plan Cards ────────────────────────────────

@Composable
private fun VipPlanCards() {
    // LazyRow only composes the visible items
    LazyRow(
        modifier = Modifier
            .fillMaxWidth()
            .padding(start = 16.dp, top = 20.dp, end = 16.dp, bottom = 20.dp),
        horizontalArrangement = Arrangement.spacedBy(10.dp),
        content = VipPlanCardsRowContent
    )
}

/**
 * 套餐卡片：按下标取 items 中的套餐
 */
fun VipPlanItemContent(items: List<VipPlan>): @Composable LazyItemScope.(Int) -> Unit = { index ->
            val plan = items[index]
            Column(
                horizontalAlignment = Alignment.CenterHorizontally,
                modifier = Modifier.width(120.dp).height(100.dp)
            ) {
                // Popular plans get a 50×15dp badge. RoundedCornerShape takes corners in the order
                // top-start, top-end, bottom-end, bottom-start, so only the end-side corners are
                // rounded (6dp and 5dp). The 7dp start padding comes after the background, so it
                // insets the text without shrinking the gradient.
                if (plan.isPopular) {
                    Box(
                        modifier = Modifier
                            .width(50.dp)
                            .height(15.dp)
                            .clip(RoundedCornerShape(0.dp, 6.dp, 5.dp, 0.dp))
                            .background(
                                Brush.linearGradient(VipBaseLinear)
                            )
                            .padding(start = 7.dp),
                        contentAlignment = Alignment.CenterStart
                    ) {
                        Text(
                            text = "热 卖",
                            color = Color(0xFFFEEDC4),
                            fontSize = 8.sp
                        )
                    }
                } else {
                    // Non-popular cards reserve the same 50×15dp space, so every card body starts
                    // at the same height and the row stays aligned.
                    Box(modifier = Modifier.size(50.dp, 15.dp))
                }

                // weight(1f) makes the body fill what the 100dp column leaves after the 15dp badge
                // slot, which is 85dp. Modifier order matters here: the clip comes first, then the
                // border, then a translucent white fill with a semi-transparent gold gradient
                // painted over it.
                Box(
                    modifier = Modifier
                        .fillMaxWidth()
                        .weight(1f)
                        .clip(RoundedCornerShape(8.dp))
                        .border(1.dp, Color(0xCDCCCCCC), RoundedCornerShape(8.dp))
                        .background(Color(0x1AFFFFFF))
                        .background(
                            Brush.linearGradient(
                                0.2f to Color(0x99FDE09F),
                                0.8f to Color(0x99DD8D2D)
                            )
                        )
                        .clickable(interactionSource = remember { MutableInteractionSource() }, indication = null) {},
                    contentAlignment = Alignment.Center
                ) {
                    Column(
                        horizontalAlignment = Alignment.CenterHorizontally,
                        modifier = Modifier.padding(vertical = 8.dp)
                    ) {
                        Text(
                            text = plan.title,
                            color = Color(0xFFFAE6B3),
                            fontSize = 14.sp
                        )
                        // The price is shown by prefixing the string field, so any formatting must
                        // already be in price. For example, "198" renders as ¥198.
                        Text(
                            text = "¥${plan.price}",
                            color = Color(0xFFEC6802),
                            fontSize = 15.sp,
                            fontWeight = FontWeight.Bold
                        )
                        Text(
                            text = plan.subtitle,
                            color = Color(0xFFC7C7C7),
                            fontSize = 12.sp
                        )
                    }
                }
            }
}

// ──────────────────────────────── Countdown Bar ────────────────────────────────

@Composable
private fun VipCountdownBar() {
    // The first horizontal padding comes before clip and background, so it insets the bar from the
    // screen edges. The second 10dp padding comes after the background, so it insets the content
    // inside the tinted area.
    Row(
        modifier = Modifier
            .fillMaxWidth()
            .height(50.dp)
            .padding(horizontal = 16.dp)
            .clip(RoundedCornerShape(10.dp))
            .background(Color(0x1AF3543F))
            .padding(horizontal = 10.dp),
        horizontalArrangement = Arrangement.SpaceBetween,
        verticalAlignment = Alignment.CenterVertically
    ) {
        // Left side
        Row(verticalAlignment = Alignment.CenterVertically) {
            Icon(
                painter = painterResource(android.R.drawable.ic_menu_camera),
                contentDescription = null,
                modifier = Modifier.size(22.dp),
                tint = Color(0xFFEE3025)
            )
            Spacer(Modifier.width(3.dp))
            Text("新人优惠限时抢", color = Color.White, fontSize = 14.sp)
            Spacer(Modifier.width(3.dp))
            // The tag uses the same low-alpha red for both fill and border, so the border blends
            // into the fill instead of forming a distinct outline.
            Box(
                modifier = Modifier
                    .height(24.dp)
                    .clip(RoundedCornerShape(3.dp))
                    .background(Color(0x1AF3543F))
                    .border(1.dp, Color(0x1AF3543F), RoundedCornerShape(3.dp))
                    .padding(horizontal = 4.dp),
                contentAlignment = Alignment.Center
            ) {
                Text(
                    text = "已减500元",
                    color = Color(0xFFEE3025),
                    fontSize = 12.sp
                )
            }
        }

        // Right side
        Text(
            text = "23:59:59",
            color = Color(0xFFEE3025),
            fontSize = 12.sp,
            fontWeight = FontWeight.Medium
        )
    }
}

// ──────────────────────────────── Notice ────────────────────────────────

@Composable
private fun VipNoticeSection(onCompareClick: () -> Unit) {
    // Spacing of 10dp separates the heading row from the notice text. The column has no bottom
    // padding; the caller's 30dp spacer supplies the gap at the bottom.
    Column(
        modifier = Modifier
            .fillMaxWidth()
            .padding(start = 16.dp, top = 20.dp, end = 16.dp),
        verticalArrangement = Arrangement.spacedBy(10.dp)
    ) {
        // SpaceBetween pushes the heading to the start and the compare link to the end of the
        // full-width row.
        Row(
            modifier = Modifier.fillMaxWidth(),
            horizontalArrangement = Arrangement.SpaceBetween,
            verticalAlignment = Alignment.CenterVertically
        ) {
            Text(
                text = "购买须知",
                color = Color.White,
                fontSize = 18.sp,
                fontWeight = FontWeight.Medium
            )
            // Only this inner row is clickable, not the whole heading row. indication = null
            // removes the press ripple, so taps show no visual feedback.
            Row(
                modifier = Modifier.clickable(interactionSource = remember { MutableInteractionSource() }, indication = null) { onCompareClick() },
                verticalAlignment = Alignment.CenterVertically
            ) {
                Text(
                    text = "权益对比",
                    color = Color(0xFF999999),
                    fontSize = 12.sp
                )
                Icon(
                    painter = painterResource(android.R.drawable.ic_media_previous),
                    contentDescription = null,
                    modifier = Modifier.size(12.dp),
                    tint = Color(0xFF999999)
                )
            }
        }
        // Six numbered notice items are joined into one string with newline separators. A 22sp
        // line height on 13sp text keeps the wrapped lines evenly spaced.
        Text(
            text = "1.本产品开通会员前有体验机会，部分深度创作因成本较高暂不支持试用，虚拟产品一经购买使用不支持退款。\n" +
                  "2.本产品为付费会员制产品，会员费是指开通平台所有功能使用权限的基础费用，部分功能需消耗一定的点数方可使用。\n" +
                  "3.开通会员赠送点数在当前会员周期内有效。\n" +
                  "4.各功能点数消耗在\"生成分镜/立即创作\"处有醒目标注，常规文生视频、图生视频创作失败时会返还对应点数。小说推文、动漫短片等高阶创作失败不做点数返还。\n" +
                  "5.开通会员后，若赠送点数消耗完毕，可单独购买点数（非会员不支持单独购买点数）。\n" +
                  "6.根据业务情况，我方有权调整不同功能的点数消耗价格。",
            color = Color(0xFF808790),
            fontSize = 13.sp,
            lineHeight = 22.sp
        )
    }
}
