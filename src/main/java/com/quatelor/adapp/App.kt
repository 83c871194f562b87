/*
 * Sets up the Preferences and GlobalData helpers from the Application, then loads resource data in
 * the background on an IO scope that lives as long as the process.
 */
package com.quatelor.adapp

import android.app.Application
import com.quatelor.adapp.data.repository.ResourceRepository
import com.quatelor.adapp.util.GlobalData
import com.quatelor.adapp.util.Preferences
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.launch

/**
 * 应用入口：初始化无需 Context 即可调用的工具，并在启动时预加载资源数据
 */
class App : Application() {

    /** 应用级协程作用域 */
    val appScope = CoroutineScope(SupervisorJob() + Dispatchers.IO)

    override fun onCreate() {
        super.onCreate()
        Preferences.init(this)
        GlobalData.init(this)
        // Launched after both inits so initData starts with them ready; SupervisorJob keeps a
        // failure here from cancelling appScope.
        appScope.launch { ResourceRepository.initData() }
    }
}
