package com.tuya.smart.family.vmlib;

import android.app.Application;

import androidx.lifecycle.AndroidViewModel;

/**
 * Base class for the family view models.
 */
public abstract class BaseViewModel extends AndroidViewModel {
    /**
     * Gives subclasses access to the Application through AndroidViewModel.
     */
    public BaseViewModel(Application application) {
        super(application);
    }
}
