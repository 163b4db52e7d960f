/*
 * BaseApplication.onCreate casts its generated component to this type and calls inject once.
 */
package com.rennedex.works.ptt;

public interface ApplicationInjector {
    void inject(PttApplication app);
}
