/*
 * Runs queued tasks one at a time, in insertion order, on a single named worker thread. addTask
 * puts a task in a bounded queue and calls executeTasks, which submits the run loop only when none
 * is active. run peeks at the head task and removes it only after it succeeds; on failure it
 * sleeps for retryInterval and tries the same task again, so a failing head task holds up every
 * task behind it. A CloseTask or the close flag ends the loop, and stop shuts the worker pool
 * down.
 */
package com.baidu.esb.bjf;

import java.util.concurrent.ArrayBlockingQueue;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.ThreadFactory;

import org.apache.log4j.Logger;

/**
 * 任务处理，在单独线程中按顺序执行注册的Task，失败后重试<br>
 */
public class TaskRunner implements Runnable {

    private static final Logger LOGGER = Logger.getLogger(TaskRunner.class);
    /**
     * Holds at most 100 tasks; ArrayBlockingQueue.add throws IllegalStateException when full, so a
     * 101st pending task makes addTask throw to its caller.
     */
    private final BlockingQueue<Task> tasks = new ArrayBlockingQueue<Task>(100);
    /**
     * Guarded by this object's lock: true while a loop is submitted or running, so repeated
     * addTask calls do not submit a second loop.
     */
    private boolean started;
    private ExecutorService es;
    /**
     * Read by the worker loop outside the lock, hence volatile.
     */
    private volatile boolean close;

    private int retryInterval = 3000; // 毫秒
    private boolean detailRetryException;

    public boolean isDetailRetryException() {
        return detailRetryException;
    }

    public void setDetailRetryException(boolean detailRetryException) {
        this.detailRetryException = detailRetryException;
    }

    private String name = "TaskRunner-Thread";

    public TaskRunner() {
    }

    public TaskRunner(String name) {
        this.name = name;
    }

    public synchronized void executeTasks() {
        if (started) {
            return;
        }
        if (close) {
            return;
        }

        started = true;
        // The pool is created once and reused when the loop is restarted later.
        if (es == null) {
            es = Executors.newFixedThreadPool(1,
                    new ThreadFactory() {

                        @Override
                        public Thread newThread(Runnable r) {
                            return new Thread(r, name);
                        }
                    });
        }
        es.execute(this);
    }

    public synchronized void addTask(Task task) {
        if (task == null) {
            return;
        }

        if (close) {
            LOGGER.error("Add task failed due to TaskRunner is close already.");
            return;
        }

        tasks.add(task);
        executeTasks();
    }

    public void stop() {
        close = true;
        addTask(new CloseTask());
        if (es != null) {
            es.shutdown();
            es = null;
        }
    }

    public int getRetryInterval() {
        return retryInterval;
    }

    public void setRetryInterval(int retryInterval) {
        this.retryInterval = retryInterval;
    }

    public synchronized int getTaskCount() {
        return tasks.size();
    }

    @Override
    public void run() {
        Task t = null;
        boolean fail = false;
        do {
            // Peek rather than poll keeps the task at the head, so it can be retried after a
            // failure.
            t = this.tasks.peek();
            if (t == null) {
                break;
            }
            if (t instanceof CloseTask) {
                // 关闭任务不执行，直接结束处理循环
                this.tasks.poll();
                break;
            }

            try {

                t.executeTask();
                // Removed only after success; a failure leaves it first in line.
                this.tasks.poll();
                if (fail) {
                    LOGGER.info("TaskRunner retry success.");
                    fail = false;
                }
            } catch (Exception e) {
                fail = true;
                if (detailRetryException) {
                    LOGGER.error(e.getMessage(), e);
                } else {
                    LOGGER.error(e.getMessage());
                }
                try {
                    // Waits retryInterval milliseconds, 3000 by default, before trying the same
                    // head task again; an interrupt here is ignored.
                    Thread.sleep(retryInterval);
                } catch (Exception ex) {

                }
            }

        } while (t != null && !close);
        // Reset under addTask's lock; a task added after the empty peek starts the loop again.
        synchronized (this) {
            started = false;
            if (!tasks.isEmpty()) {
                executeTasks();
            }
        }
    }

    protected String getName() {
        return name;
    }

    protected ExecutorService getEs() {
        return es;
    }

    public boolean isStarted() {
        return started;
    }

    public boolean isClose() {
        return close;
    }

}
