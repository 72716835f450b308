/*
 * Screen contract for a flow that can be set up and closed.
 */
package com.server.auditor.ssh.client.contracts;

import moxy.MvpView;

public interface FlowView extends MvpView {

            void initView();
            
            void closeFlow();
            
}
