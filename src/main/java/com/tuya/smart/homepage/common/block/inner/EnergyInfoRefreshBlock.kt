/*
 * Refreshes the intelligence state when the "home_back_from_energy_rn_panel" block is run.
 */
package com.tuya.smart.homepage.common.block.inner

import android.os.Bundle
import androidx.lifecycle.LifecycleOwner
import com.tuya.smart.api.MicroContext
import com.tuya.smart.homepage.api.BaseLogicBlock
import com.tuya.smart.homepage.api.log
import com.tuya.smart.intelligence.api.AbsIntelligenceStateService

class EnergyInfoRefreshBlock( lifecycleOwner: LifecycleOwner
) : BaseLogicBlock(lifecycleOwner,"home_back_from_energy_rn_panel")  {

    override fun run(bundle: Bundle?) {
        log("EnergyInfoRefreshBlock","refresh after return from energy")
        // If the service is not registered, the safe call skips the refresh.
        MicroContext.findServiceByInterface<AbsIntelligenceStateService>(AbsIntelligenceStateService::class.java.getName())?.refresh(null)
    }
}
