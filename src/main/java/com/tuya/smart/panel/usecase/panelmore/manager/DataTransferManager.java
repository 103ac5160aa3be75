/*
 * Keeps one shared list of strategies of type T, created on first use. Callers add and remove
 * entries through the register and unregister methods and can also read the public list directly.
 */
package com.tuya.smart.panel.usecase.panelmore.manager;

import java.util.ArrayList;
import java.util.List;

public class DataTransferManager<T extends IUIItemBeanTransfer> {
    public List<T> stages = new ArrayList<>();

    private DataTransferManager() {
    }


    public static DataTransferManager getInstance() {
        return Holder.singleInstance;
    }

    public void registerStrategy(T t) {
        stages.add(t);
    }

    public void unRegisterStrategy(T t) {
        // Removes only the first equal entry; an entry that is not in the list is ignored.
        stages.remove(t);
    }

    private static class Holder {
        private static final DataTransferManager singleInstance = new DataTransferManager();
    }

}
