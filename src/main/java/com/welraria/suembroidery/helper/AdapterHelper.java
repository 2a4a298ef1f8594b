/*
 * Finds adapter positions whose items satisfy a predicate, then refreshes or removes those rows.
 * asyncAdapterCompareObservable scans the adapter's data inside RxJava2Observable.async and emits
 * the matching indices; the change and remove helpers subscribe with a SimpleObserver and act on
 * the adapter in onNextResponse. The predicate is applied to every item in list order, so the
 * emitted indices are ascending.
 */
package com.welraria.suembroidery.helper;

import android.support.v7.widget.RecyclerView;

import com.welraria.suembroidery.observer.SimpleObserver;
import com.dyhdyh.adapters.BaseRecyclerAdapter;
import com.dyhdyh.subscriber.rxjava2.RxJava2Observable;

import io.reactivex.Observable;
import io.reactivex.functions.Function;

import java.util.ArrayList;
import java.util.List;

public class AdapterHelper {

    /**
     * True only for a non-null adapter and a position in 0..getItemCount()-1; with 5 items, both 5
     * and -1 return false.
     */
    public static boolean isSafePosition(RecyclerView.Adapter adapter, int position) {
        return adapter != null && position >= 0 && position < adapter.getItemCount();
    }

    public static <T, VH extends RecyclerView.ViewHolder> void asyncAdapterChanged(final BaseRecyclerAdapter<T, VH> adapter, final Function<T, Boolean> function) {
        asyncAdapterChanged(adapter, function, null);
    }

    /**
     * A null payload rebinds each matching row in full; a non-null payload is passed to
     * notifyItemChanged for a partial bind.
     */
    public static <T, VH extends RecyclerView.ViewHolder> void asyncAdapterChanged(final BaseRecyclerAdapter<T, VH> adapter, final Function<T, Boolean> function, final Object payload) {
        asyncAdapterCompareObservable(adapter, function).subscribe(new SimpleObserver<List<Integer>>() {
            @Override
            public void onNextResponse(List<Integer> positions) {
                if (positions != null) {
                    for (int position : positions) {
                        if (payload == null) {
                            adapter.notifyItemChanged(position);
                        } else {
                            adapter.notifyItemChanged(position, payload);
                        }
                    }
                }
            }
        });
    }

    public static <T, VH extends RecyclerView.ViewHolder> void asyncAdapterRemove(final BaseRecyclerAdapter<T, VH> adapter, final Function<T, Boolean> function) {
        asyncAdapterCompareObservable(adapter, function).subscribe(new SimpleObserver<List<Integer>>() {
            @Override
            public void onNextResponse(List<Integer> positions) {
                if (positions != null) {
                    // One match is removed by index; several are first turned into item objects,
                    // because removing by index one at a time shifts later positions, e.g.
                    // removing 1 then 3 from [a,b,c,d,e] would drop b and e instead of b and d.
                    if (positions.size() == 1) {
                        adapter.removeItem(positions.get(0));
                    } else {
                        // An empty match list also takes this branch and calls removeItemAll with
                        // an empty list.
                        final List<T> datas = adapter.getData();
                        List<T> removeDatas = new ArrayList<>();
                        for (int position : positions) {
                            removeDatas.add(datas.get(position));
                        }
                        adapter.removeItemAll(removeDatas);
                    }
                }
            }
        });
    }

    public static <T, VH extends RecyclerView.ViewHolder> Observable<List<Integer>> asyncAdapterCompareObservable(final BaseRecyclerAdapter<T, VH> adapter, final Function<T, Boolean> function) {
        return RxJava2Observable.async(new Function<Object, List<Integer>>() {
            @Override
            public List<Integer> apply(Object o) throws Exception {
                // Null adapter data emits null, which both subscribers ignore.
                final List<T> datas = adapter.getData();
                if (datas != null) {
                    List<Integer> positions = new ArrayList<>();
                    for (int i = 0; i < datas.size(); i++) {
                        T t = datas.get(i);
                        if (function.apply(t)) {
                            positions.add(i);
                        }
                    }
                    return positions;
                }
                return null;
            }
        });
    }

}
