// Stand-in for the UI framework's NSObject (host stand-in, see README): it holds the main thread's
// queue that UIApplication.main serves.
package valvodor.ios.foundation;

import java.util.concurrent.CompletableFuture;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;

public class NSObject {

    private static final LinkedBlockingQueue<Runnable> mainQueue = new LinkedBlockingQueue<>();
    private static volatile Thread mainThread;

    /**
     * Before the host has launched, the calling thread counts as the main thread.
     */
    protected static boolean isMainThread() {
        return mainThread == null || mainThread == Thread.currentThread();
    }

    /**
     * Makes the calling thread the main thread and serves the queued tasks until the process ends.
     */
    protected static void runMainLoop() {
        mainThread = Thread.currentThread();
        while (true) {
            try {
                mainQueue.take().run();
            } catch (InterruptedException e) {
                return;
            } catch (RuntimeException e) {
                e.printStackTrace();
            }
        }
    }

    protected static void enqueueOnMainThread(Runnable task) {
        mainQueue.add(task);
    }

    public <T> void performSelectorOnMainThread(NSSelector<T> selector, T arg, boolean waitUntilDone) {
        if (isMainThread()) {
            selector.exec(arg);
            return;
        }
        CompletableFuture<Void> done = new CompletableFuture<>();
        enqueueOnMainThread(() -> {
            try {
                selector.exec(arg);
            } finally {
                done.complete(null);
            }
        });
        if (waitUntilDone)
            done.join();
    }

    public <T> void performSelector(NSSelector<T> selector, T arg, double delay) {
        if (delay <= 0 && isMainThread()) {
            selector.exec(arg);
        } else if (delay <= 0) {
            enqueueOnMainThread(() -> selector.exec(arg));
        } else {
            CompletableFuture.delayedExecutor((long) (delay * 1000), TimeUnit.MILLISECONDS)
                    .execute(() -> enqueueOnMainThread(() -> selector.exec(arg)));
        }
    }
}
