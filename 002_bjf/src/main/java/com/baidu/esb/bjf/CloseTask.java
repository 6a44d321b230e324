/*
 * Marker task that TaskRunner removes to end its loop without running it.
 */
package com.baidu.esb.bjf;

public final class CloseTask implements Task {

    @Override
    public void executeTask() throws Exception {
        throw new RuntimeException(
                "CloseTask should not call executeTask method.");
    }
}
