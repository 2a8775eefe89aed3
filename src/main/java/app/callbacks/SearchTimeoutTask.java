/*
 * A timer task with three jobs chosen by kind. Kinds 0 and 1 post SearchRunnable kinds 3 and 2
 * onto DeviceSearchActivity's UI thread, and any other kind ends a discovery round on
 * EndpointDiscoveryService. The single-argument constructor selects that last job with kind 2.
 */
package app.callbacks;

import app.discovery.EndpointDiscoveryService;
import com.example.mirroring2024.activities.DeviceSearchActivity;

import java.util.ArrayList;
import java.util.TimerTask;

import logging.Logger2;
import rpc.ProtocolException;

public final class SearchTimeoutTask extends TimerTask {
   public static int DEFAULT_KIND;
   public int kind;
   public final Object target;

   public SearchTimeoutTask(EndpointDiscoveryService service) {
      this((Object)service, 2);
   }

   public SearchTimeoutTask(Object target, int kind) {
      super();
      this.kind = kind;
      this.target = target;
   }

   @Override
   public final void run() {
      // TimerTask runs on the Timer's background thread, which is why the activity cases use
      // runOnUiThread.
      switch (this.kind) {
         case 0:
            DeviceSearchActivity activity = (DeviceSearchActivity)this.target;
            activity.runOnUiThread(new SearchRunnable(activity, 3));
            return;
         case 1:
            DeviceSearchActivity searchActivity = (DeviceSearchActivity)this.target;
            searchActivity.runOnUiThread(new SearchRunnable(searchActivity, 2));
            return;
         default:
            // The empty check and the copy happen under one lock on activeSearchIds.
            synchronized(((EndpointDiscoveryService)this.target).activeSearchIds) {
               try {
                  Logger2.info("EndpointDiscoveryService", String.format("Complete search for: %s", ((EndpointDiscoveryService)this.target).activeSearchIds), null);
                  // No pending ids means the round is complete. Otherwise the registrar receives a
                  // new ArrayList copy of the remaining ids, so later changes to the set do not
                  // alter that list.
                  if (((EndpointDiscoveryService)this.target).activeSearchIds.isEmpty()) {
                     ((EndpointDiscoveryService)this.target).onSearchComplete(null);
                  } else {
                     ((EndpointDiscoveryService)this.target).registrar.setEntries(new ArrayList<>(((EndpointDiscoveryService)this.target).activeSearchIds));
                  }
               } catch (ProtocolException exception) {
                  Logger2.error("EndpointDiscoveryService", "Exception in canceling searches", exception);
                  ((EndpointDiscoveryService)this.target).activeSearchIds.clear();
                  ((EndpointDiscoveryService)this.target).onSearchComplete(null);
               }

            }
      }
   }
}
