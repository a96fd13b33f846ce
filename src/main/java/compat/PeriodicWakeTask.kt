package compat

import android.app.Service

/** Kind 5: ends the push-wake window, 30 s after the latest wake push, by stopping the service (the engine stays). */
class PeriodicWakeTask(val kind: Int, val service: Service) : Runnable {
    override fun run() = service.stopSelf()
}
