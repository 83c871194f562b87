/*
 * Integer task status codes; TaskRecord's default status of 0 equals PENDING.
 */
package com.quatelor.adapp.data.model

object TaskStatus {
    const val PENDING = 0
    const val RUNNING = 1
    const val SUCCESS = 2
    const val QUEUING_2 = 3
    const val CANCELED = 4
    const val FAILED = -1
    const val QUEUING = -2
}
