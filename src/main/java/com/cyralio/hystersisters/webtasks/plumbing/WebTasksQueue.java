package com.cyralio.hystersisters.webtasks.plumbing;

import android.os.Handler;
import android.os.Message;

import java.util.concurrent.ConcurrentLinkedQueue;

/*
 * WebTasksQueue is a reusable queue data structure. It runs the queued
 * tasks on background threads, up to a maximum number at a time.
 * WebTasksQueue is generic and can be used to handle any WebTask element.
 */
public class WebTasksQueue {
    private final String DEBUG_TAG = "WebTasks";
    private static WebTasksQueue sharedWebTasksQueue = null;
    
    private int maxConcurrentTasks = 0;
    private int currentTasksCount = 0;
    private ConcurrentLinkedQueue<WebTask> queue = null;
    /**
     * Bound to the looper of the thread that first calls getSharedWebTasksQueue, so delegates are
     * called on that thread.
     */
    private final Handler webTasksHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            
            if(msg.obj instanceof WebTask) {
                // Notify the delegate
                WebTask webTask = (WebTask) msg.obj;
                IWebTaskDelegate delegate = webTask.getDelegate();
                if(delegate != null) {
                    delegate.handleCompletedWebTask(webTask);
                }
            }
        }
    };
    /**
     * Posted after the result message on the same handler, so the delegate is notified before the
     * slot is freed and the next task starts.
     */
    final Runnable taskCompletedRunnable = new Runnable() {
        @Override
        public void run() {
            currentTasksCount--;
            if(currentTasksCount < 0) {
            }
            if( !queue.isEmpty() && currentTasksCount < maxConcurrentTasks) {
                performNextTask();
            }
        }
    };    
    
	/*
	 * Default constructor
	 */
    private WebTasksQueue() {
        // One task at a time, so tasks run strictly in the order they were added.
        maxConcurrentTasks = 1;
        currentTasksCount = 0;
        queue = new ConcurrentLinkedQueue<WebTask>();
	}
    
    public static synchronized WebTasksQueue getSharedWebTasksQueue() {
        if(sharedWebTasksQueue == null) {
            sharedWebTasksQueue = new WebTasksQueue();
        }
        
        return sharedWebTasksQueue;
    }
    
    /*
     * Add a new element
     * @param webTask
     * 		The task to add 
     */
    public void addTask(WebTask webTask) {
        queue.add(webTask);

        // If a task is already running, this one waits until taskCompletedRunnable starts it.
        performNextTask();
    }

	/*
	 * Return true if the queue is empty 
	 */
	public boolean isEmpty() {
		return queue.isEmpty();
	}

	/*
	 * Empty the queue
	 */
	public void emptyQueue() {
		// Only pending tasks are dropped. A running task still finishes and notifies its delegate.
		while( !queue.isEmpty() ) {
			queue.poll();
		}
    }
    
    /**
     * Perform the task
     */
    private void performNextTask() {
        if(currentTasksCount < maxConcurrentTasks) {
            currentTasksCount++;
            final WebTask webTask = queue.poll();
            Thread t = new Thread() {
                @Override
                public void run() {
                    WebTask theWebTask = webTask;
                    theWebTask.run();
                    
                    // Notify the delegate
                    Message message = Message.obtain();
                    message.obj = theWebTask;
                    webTasksHandler.sendMessage(message);
                    // Runs after the message above, because one handler delivers in posting order.
                    webTasksHandler.post(taskCompletedRunnable);
                }
            };
            t.start();
        }
    }
}
