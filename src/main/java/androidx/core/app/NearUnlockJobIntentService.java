/*
 * A JobIntentService whose dequeueWork catches any exception from the base queue, prints its stack
 * trace and returns null in its place.
 */
package androidx.core.app;

public abstract class NearUnlockJobIntentService extends JobIntentService {

    @Override
    GenericWorkItem dequeueWork(){
        try {
            return super.dequeueWork();
        }catch (Exception e){
            e.printStackTrace();
            return null;
        }
    }


}
