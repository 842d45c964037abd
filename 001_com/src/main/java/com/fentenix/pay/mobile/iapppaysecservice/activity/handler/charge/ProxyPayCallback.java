package com.fentenix.pay.mobile.iapppaysecservice.activity.handler.charge;

import com.fentenix.pay.mobile.iapppaysecservice.activity.host.PageNavigator;

/**
 * Hands a card charge's result callback the page stack it returns to once the charge is queried.
 */
interface ProxyPayCallback {
    PageNavigator getPageNavigator();
}
