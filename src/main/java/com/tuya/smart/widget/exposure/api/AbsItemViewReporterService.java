/*
 * Declares a microservice that hands out an item exposure reporter bound to a given RecyclerView.
 */
package com.tuya.smart.widget.exposure.api;

import androidx.recyclerview.widget.RecyclerView;

import com.tuya.smart.api.service.MicroService;

public abstract class AbsItemViewReporterService extends MicroService {

    public abstract ItemViewReporterApi getItemReporter(RecyclerView recyclerView);


}
