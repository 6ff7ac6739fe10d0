/*
 * Checks that TaskRunnable calls the interceptor's befor before the task and after after it. The
 * test also expects after to run when the task throws, the exception not to escape run, and a null
 * interceptor to simply run the task.
 */
package com.talretix.task;

import static org.junit.Assert.assertEquals;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;

public class TaskRunnableTest {
    /**
     * JUnit creates a new test instance per test method, so each test starts with an empty list.
     */
    final List<String> calls = new ArrayList<String>();

    ITaskIntereptor interceptor = new ITaskIntereptor() {
        public void befor() {
            calls.add("befor");
        }

        public void after() {
            calls.add("after");
        }
    };

    Task task(final boolean fail) {
        return new Task() {
            public void run() {
                calls.add("run");
                if (fail) {
                    // Thrown after "run" is recorded; the test expects "after" to follow anyway.
                    throw new IllegalStateException("task failure");
                }
            }
        };
    }

    @Test
    public void interceptorWrapsTheTaskAlsoWhenItFailsAndMayBeNull() {
        new TaskRunnable(task(false), interceptor).run();
        new TaskRunnable(task(true), interceptor).run();
        new TaskRunnable(task(false), null).run();
        assertEquals("[befor, run, after, befor, run, after, run]", calls.toString());
    }
}
