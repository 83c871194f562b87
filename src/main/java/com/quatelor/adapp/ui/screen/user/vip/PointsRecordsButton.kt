/*
 * Small white text label, usable only inside a Row, that navigates to the "point_list" route when
 * tapped. This is the same route that NavigateToPointListAction opens.
 */
package com.quatelor.adapp.ui.screen.user.vip

import androidx.compose.foundation.layout.RowScope
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.navigation.NavController
import com.quatelor.adapp.ui.screen.user.clickableNoRipple

@Composable
fun RowScope.PointsRecordsButton(
    navController: NavController
) {
    // Modifier order matters here. The end padding stays outside the rounded clip and the click
    // area, while the later inner padding enlarges both around the text.
    Text(
        text = "消费记录",
        modifier = Modifier
            .padding(end = 16.dp)
            .clip(RoundedCornerShape(4.dp))
            .clickableNoRipple {
                navController.navigate("point_list")
            }
            .padding(horizontal = 8.dp, vertical = 4.dp),
        color = Color.White,
        fontSize = 12.sp
    )
}
