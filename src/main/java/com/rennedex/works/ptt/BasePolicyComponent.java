/*
 * Memberless base that joins the talk service and talk component contracts.
 */
package com.rennedex.works.ptt;

public abstract class BasePolicyComponent implements talk.TalkServiceComponent, talk.TalkComponent, dagger.hilt.internal.GeneratedComponent {
    
}
