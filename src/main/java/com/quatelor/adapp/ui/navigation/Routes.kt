/*
 * Gathers the string route names for navigation destinations as compile-time constants, so each
 * screen's route is written once and any misspelt reference fails to compile.
 */
package com.quatelor.adapp.ui.navigation

/**
 * No value carries an argument placeholder, so each string names one fixed route and all are
 * distinct.
 */
object Routes {
    const val START = "start"
    const val FIRST_PAGE = "first_page"
    const val LOGIN = "login"
    const val LOGIN_PHONE = "login_phone"
    const val LOGIN_DEACTIVATE = "login_deactivate"
    const val MAIN_TABS = "main_tabs"
    const val HOME = "home"
    const val GUIDE = "guide"
    const val COMPARE = "compare"
    const val USER = "user"
    const val POINTS_PAGE = "points_page"
    const val VIP = "vip"
    const val RESOURCE_DETAILS = "resource_details"
    const val POINT_LIST = "point_list"
    const val LOADING = "loading"
    const val CATEGORY = "category"
    const val MORE_LIST = "more_list"
    const val USER_INFO = "user_info"
    const val WEB_PAGE = "web_page"
    const val FEEDBACK = "feedback"
    const val FEEDBACK_LIST = "feedback_list"
    const val ABOUT_US = "about_us"
}
