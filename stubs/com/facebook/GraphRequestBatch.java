// Stand-in for the Facebook SDK's GraphRequestBatch: runs its requests, then its callbacks, on the main looper.
package com.facebook;

import android.os.Handler;
import android.os.Looper;

import java.util.ArrayList;
import java.util.List;

public class GraphRequestBatch {
	public interface Callback {
		void onBatchCompleted(GraphRequestBatch batch);
	}

	private final List<GraphRequest> requests = new ArrayList<>();
	private final List<Callback> callbacks = new ArrayList<>();

	public void add(GraphRequest request) {
		requests.add(request);
	}

	public int size() {
		return requests.size();
	}

	public void addCallback(Callback callback) {
		callbacks.add(callback);
	}

	public void executeAsync() {
		// Requests run on the main looper here; the SDK sends them on a background task.
		new Handler(Looper.getMainLooper()).post(() -> {
			for (GraphRequest request : requests) request.execute();
			for (Callback callback : callbacks) callback.onBatchCompleted(this);
		});
	}
}
