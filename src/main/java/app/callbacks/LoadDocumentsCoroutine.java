/*
 * Coroutine body that publishes a finished document scan to DocumentActivity and switches its
 * screen between the list and an empty state. With a non-empty list it stores the list as
 * documentList, shows the recycler view, calls prepareList, shows the search button, sets the
 * layout manager, calls bindAdapter, hides the loading animation and, when origin is activity,
 * starts a BucketListTask. With an empty list it shows the no-documents text, hides the search
 * button, recycler view and ad area, stops the ad shimmer and hides the loading animation. Every
 * activity view is read from a late-set field, and a null one ends the run with an exception.
 */
package app.callbacks;

import android.os.AsyncTask;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.example.mirroring2024.activities.DocumentActivity;
import com.facebook.shimmer.ShimmerFrameLayout;

import java.util.ArrayList;

import app.media.query.BucketListTask;
import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.intrinsics.CoroutineSingletons;
import kotlin.coroutines.jvm.internal.SuspendLambda;
import kotlin.jvm.functions.Function2;
import kotlin.ResultKt;
import kotlin.jvm.internal.Intrinsics;
import kotlinx.coroutines.CoroutineScope;

public final class LoadDocumentsCoroutine extends SuspendLambda implements Function2<Object, Object, Object> {

        /**
         * Assigned by reference as the activity's documentList, not copied; whether it is empty
         * alone selects the list or the empty-state branch.
         */
        public final ArrayList files;
        public final DocumentActivity activity;

        /**
         * Compared with "activity" through a null-safe equality; only that exact value starts the
         * follow-up BucketListTask, so null or any other string skips it.
         */
        public final String origin;

        public LoadDocumentsCoroutine(ArrayList files, DocumentActivity activity, String origin, Continuation continuation) {
                // Arity 2 matches the two-argument invoke; the continuation is the completion
                // resumed when the body ends.
                super(2, continuation);
                this.files = files;
                this.activity = activity;
                this.origin = origin;
        }

        @Override
        public final Continuation create(Object value, Continuation completion) {
               // Builds a fresh instance carrying the same list, activity and origin with the new
               // completion; the passed value, the scope, is not stored.
               return new LoadDocumentsCoroutine(files, this.activity, this.origin, completion);
        }


        @Override
        public final Object invoke(Object p1, Object p2) {
                ((LoadDocumentsCoroutine)create((CoroutineScope)p1, (Continuation)p2)).invokeSuspend(Unit.INSTANCE);
                return Unit.INSTANCE;
        }

        @Override
        public final Object invokeSuspend(Object result) {
            CoroutineSingletons suspended = CoroutineSingletons.COROUTINE_SUSPENDED;
            // Rethrows if the incoming result holds a failure; with the Unit passed from invoke it
            // returns normally.
            ResultKt.throwOnFailure(result);

            if(!this.files.isEmpty()) {
                this.activity.documentList = this.files;
                View recyclerView= activity.recyclerView;
                if(recyclerView!=null)
                {
                    recyclerView.setVisibility(View.VISIBLE);
                }
                else
                {
                    Intrinsics.throwUninitializedPropertyAccessException("recyclerView");
                    throw null;
                }
                // prepareList runs while the recycler is visible but before it has its layout
                // manager; bindAdapter runs only after setLayoutManager below, so the adapter is
                // attached to a recycler that can already lay out rows.
                activity.prepareList();

                ImageView searchBtn= activity.searchBtn;

                if(searchBtn!=null)
                {
                    searchBtn.setVisibility(View.VISIBLE);
                }
                else
                {
                    Intrinsics.throwUninitializedPropertyAccessException("searchBtn");
                    throw null;
                }

                // Read again from the field rather than reusing the earlier local, then checked
                // for null a second time.
                RecyclerView recyclerViews= activity.recyclerView;
                if(recyclerViews!=null)
                {
                    RecyclerView.LayoutManager layoutManager= activity.recyclerViewLayoutManager;
                    if(layoutManager!=null)
                    {
                        recyclerViews.setLayoutManager(layoutManager);

                        activity.bindAdapter();
                        View animLoading= activity.animLoading;

                        if(animLoading!=null)
                        {
                            // Hidden only after the adapter is bound and before any BucketListTask
                            // starts; the empty branch also hides it last.
                            animLoading.setVisibility(View.GONE);
                            if(Intrinsics.areEqual(this.origin, "activity")) {
                                    // The activity is passed twice, with variant 1; execute gets
                                    // an empty String array, so the task receives no parameters.
                                    AsyncTask task = new BucketListTask(this.activity, this.activity, 1);
                                    task.execute(new String[0]);
                                    return Unit.INSTANCE;
                            }
                            return Unit.INSTANCE;
                        }
                        else
                        {
                            Intrinsics.throwUninitializedPropertyAccessException("animLoading");
                            throw null;
                        }
                    }
                    else
                    {
                        Intrinsics.throwUninitializedPropertyAccessException("recyclerViewLayoutManager");
                        throw null;
                    }
                }
                else
                {
                    Intrinsics.throwUninitializedPropertyAccessException("recyclerView");
                    throw null;
                }
            }
            else
            {
                // Empty-state branch: noTextFound is read twice, once to show it and once more to
                // set its text.
                View notextfound= activity.noTextFound;

                if(notextfound!=null)
                {
                    notextfound.setVisibility(View.VISIBLE);

                    ImageView searchBtn= this.activity.searchBtn;

                    if(searchBtn!=null)
                    {
                      // INVISIBLE keeps the button's space in the layout, unlike the GONE used for
                      // the recycler view and ad area below.
                      searchBtn.setVisibility(View.INVISIBLE);

                      TextView noText=this.activity.noTextFound;
                      if(noText!=null)
                      {
                          // Fixed English text replaces whatever the view held before.
                          noText.setText("No Document Found!");

                          View recyclerView= this.activity.recyclerView;

                          if(recyclerView!=null)
                          {
                              recyclerView.setVisibility(View.GONE);

                              View adArea= this.activity.adArea;
                              if(adArea!=null)
                              {
                                  adArea.setVisibility(View.GONE);

                                  ShimmerFrameLayout shimmerFrameLayout= this.activity.adContainer;
                                  if(shimmerFrameLayout!=null)
                                  {
                                      // The shimmer animation is halted as well as its area
                                      // hidden, not merely made invisible.
                                      shimmerFrameLayout.stopShimmer();

                                      View animLoading= this.activity.animLoading;
                                      if(animLoading!=null)
                                      {
                                          animLoading.setVisibility(View.GONE);
                                          // Both branches return Unit.INSTANCE; nothing in n suspends.
                                          return Unit.INSTANCE;
                                      }
                                      else
                                      {
                                          Intrinsics.throwUninitializedPropertyAccessException("animLoading");
                                          throw null;
                                      }
                                  }
                                  else
                                  {
                                      Intrinsics.throwUninitializedPropertyAccessException("adContainer");
                                      throw null;
                                  }
                              }
                              else
                              {
                                  Intrinsics.throwUninitializedPropertyAccessException("adArea");
                                  throw null;
                              }
                          }
                          else
                          {
                              Intrinsics.throwUninitializedPropertyAccessException("recyclerView");
                              throw null;
                          }
                      }
                      else
                      {
                          Intrinsics.throwUninitializedPropertyAccessException("noTextFound");
                          throw null;
                      }
                    }
                    else
                    {
                        Intrinsics.throwUninitializedPropertyAccessException("searchBtn");
                        throw null;
                    }
                }
                else
                {
                    Intrinsics.throwUninitializedPropertyAccessException("noTextFound");
                    throw null;
                }
            }
        }


}
