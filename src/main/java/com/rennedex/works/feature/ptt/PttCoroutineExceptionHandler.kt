package com.rennedex.works.feature.ptt

import Hc.f_2
import Wd.C_2

class PttCoroutineExceptionHandler(key: f_2.b_2) : Hc.a_2(key), C_2 {
    /**
     * Only logs the exception; it is not rethrown.
     */
    override fun K0(context: f_2, exception: Throwable) {
        PttEngine.getLog().error { "pttEngine exception ocurred : $exception" }
    }
}
