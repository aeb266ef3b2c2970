/*
 * Lazily created singleton wrapping one Handler bound to the main Looper, so code on any thread
 * can queue Runnables for the main thread, either at once or after a delay. It also checks whether
 * the caller is already on that thread. Callers get the shared object from getInstance and then
 * use post or postDelayed. Both return false for a null action or when the Handler does not accept
 * the message.
 */
package net.evlara.android.util2;

import android.os.Handler;
import android.os.Looper;

/**
 * 用于在main Looper Thread 执行任务
 */
public class MainThreadHandler
{

    /**
     * Created once in the constructor and never replaced, so all posts from every caller go to the
     * same main-thread queue.
     */
    private Handler mainHandler;
    private static MainThreadHandler instance;

    private MainThreadHandler()
    {
        mainHandler = new Handler(Looper.getMainLooper());
    }

    public static MainThreadHandler getInstance()
    {
        // The class lock makes sure only one instance is ever created, even when threads race. If
        // construction throws, null is returned and the next call tries again.
        synchronized (MainThreadHandler.class)
        {
            try
            {
                if (instance == null)
                {
                    instance = new MainThreadHandler();
                }
            }
            catch (Throwable e)
            {
            }
            return instance;
        }
    }

    /**
     * 当前是否运行在主线程
     */
    public static boolean isMainThread()
    {
        try
        {
            Looper l = Looper.myLooper();
            Looper ml = Looper.getMainLooper();
            // Looper.myLooper is null on a thread that has no Looper, so such threads compare
            // unequal and get false.
            if (l == ml)
            {
                return true;
            }
        }
        catch (Throwable e)
        {
            return false;
        }
        return false;
    }

    /**
     * 将Runnable添加到消息队列中
     * 
     * @param action
     *            action to run on main looper
     * @return 如果添加成功,返回true, 失败或者没有成功加入队列的情况下,返回false
     */
    public boolean post(Runnable action)
    {
        if (action == null)
        {
            return false;
        }
        try
        {
            // Handler.post reports false when the message could not be put on the queue, for
            // example once the Looper is quitting.
            return mainHandler.post(action);
        }
        catch (Throwable e)
        {
            return false;
        }
    }

    /**
     * 将Runnable添加到消息队列中,延迟delayMillis执行
     * 
     * @param action
     *            action to run on main looper
     * @param delayMillis
     *            延迟的毫秒数
     * @return 如果添加成功,返回true, 失败或者没有成功加入队列的情况下,返回false
     */
    public boolean postDelayed(Runnable action, long delayMillis)
    {
        if (action == null)
        {
            return false;
        }
        try
        {
            // The action runs no sooner than delayMillis after this call, on the main thread.
            return mainHandler.postDelayed(action, delayMillis);
        }
        catch (Throwable e)
        {
            return false;
        }
    }

}
