/*
 * Memberless base that joins the message service and message component contracts under
 * GeneratedComponent.
 */
package com.rennedex.works.ptt;

import message.component.MessageComponent;
import message.MessageServiceComponent;

public abstract class BaseUploadComponent implements MessageServiceComponent, MessageComponent, dagger.hilt.internal.GeneratedComponent {
}
