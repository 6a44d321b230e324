/*
 * Tests TaskRunner by queuing tasks that append a name to a shared list, then polling until the
 * expected count appears before asserting. The checks are run order, retry of a failing task ahead
 * of later ones at the set interval, and refusal after stop.
 */
package com.baidu.esb.bjf;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.util.Arrays;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import org.junit.Test;

public class TaskRunnerTest {

    /**
     * Copy-on-write list, because tasks append from the runner's side while the test thread reads
     * it.
     */
    private final List<String> done = new CopyOnWriteArrayList<String>();

    private final TaskRunner runner = new TaskRunner();

    private Task record(final String name) {
        return new Task() {
            @Override
            public void executeTask() {
                done.add(name);
            }
        };
    }

    /**
     * Waits at most 100 × 50 ms = 5 s and returns quietly on timeout, so the following assert
     * reports the shortfall.
     */
    private void awaitDone(int count) throws InterruptedException {
        for (int i = 0; i < 100 && done.size() < count; i++) {
            Thread.sleep(50);
        }
    }

    @Test
    public void runsTasksInOrder() throws Exception {
        runner.addTask(record("1"));
        runner.addTask(record("2"));
        runner.addTask(record("3"));
        awaitDone(3);
        assertEquals(Arrays.asList("1", "2", "3"), done);
    }

    @Test
    public void retriesFailingTaskBeforeThoseBehindIt() throws Exception {
        runner.setRetryInterval(200);
        long start = System.currentTimeMillis();
        runner.addTask(new Task() {
            private int tries;

            @Override
            public void executeTask() {
                done.add("try");
                // The first two calls throw and the third succeeds, giving three tries.
                if (++tries < 3) {
                    throw new IllegalStateException("not yet");
                }
            }
        });
        runner.addTask(record("next"));
        awaitDone(4);
        assertEquals(Arrays.asList("try", "try", "try", "next"), done);
        // Two failures mean two 200 ms waits, so at least 400 ms must pass.
        assertTrue(System.currentTimeMillis() - start >= 400);
    }

    @Test
    public void refusesTasksAfterStop() throws Exception {
        runner.stop();
        runner.addTask(record("late"));
        // The sleep gives a wrongly accepted task time to run, so the checks below are meaningful.
        Thread.sleep(300);
        assertEquals(0, runner.getTaskCount());
        assertTrue(done.isEmpty());
    }
}
