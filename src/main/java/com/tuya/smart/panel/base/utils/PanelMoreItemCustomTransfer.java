/*
 * Registers six panel-more item transfer strategies with the DataTransferManager singleton once,
 * using a static flag so later calls do nothing.
 */
package com.tuya.smart.panel.base.utils;

import com.tuya.smart.panel.base.utils.transfer.CustomHeaderTransfer;
import com.tuya.smart.panel.base.utils.transfer.HeaderTransfer;
import com.tuya.smart.panel.base.utils.transfer.HorizontalListTransfer;
import com.tuya.smart.panel.base.utils.transfer.SubtitleImageTransfer;
import com.tuya.smart.panel.base.utils.transfer.SubtitleTransfer;
import com.tuya.smart.panel.base.utils.transfer.VerticalSubtitleTransfer;
import com.tuya.smart.panel.usecase.panelmore.manager.DataTransferManager;

public class PanelMoreItemCustomTransfer {
    private static volatile boolean hasRegister = false;

    public static void registerTransfers() {
        // The flag is set only after all six strategies are registered, so every call after a
        // completed one skips registration.
        if (!hasRegister) {
            DataTransferManager.getInstance().registerStrategy(new HeaderTransfer());
            DataTransferManager.getInstance().registerStrategy(new CustomHeaderTransfer());
            DataTransferManager.getInstance().registerStrategy(new HorizontalListTransfer());
            DataTransferManager.getInstance().registerStrategy(new SubtitleTransfer());
            DataTransferManager.getInstance().registerStrategy(new VerticalSubtitleTransfer());
            DataTransferManager.getInstance().registerStrategy(new SubtitleImageTransfer());
            hasRegister = true;
        }
    }

}
