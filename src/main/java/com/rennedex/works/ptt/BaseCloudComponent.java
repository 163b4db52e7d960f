/*
 * Memberless base that joins the contacts service and contacts component contracts with Hilt's
 * GeneratedComponent marker.
 */
package com.rennedex.works.ptt;

import app.contacts2.ContactsComponent;
import contacts.ContactsServiceComponent;

public abstract class BaseCloudComponent implements ContactsServiceComponent, ContactsComponent, dagger.hilt.internal.GeneratedComponent {
    
}
