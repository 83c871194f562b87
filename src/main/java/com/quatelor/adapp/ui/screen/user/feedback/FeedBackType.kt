package com.quatelor.adapp.ui.screen.user.feedback

/**
 * 反馈类型：label 为显示文字，value 为提交的类型值
 */
data class FeedBackType(val label: String, val value: String)
