package com.ralreno.crmpd.idmm.pool;

import com.google.common.collect.Sets;
import com.ralreno.crmpd.idmm.SimpleProducer;

import java.util.Iterator;
import java.util.Set;
import java.util.concurrent.atomic.AtomicBoolean;

import javax.jms.JMSException;

/** @Description: key by @ConfigKey
 *   store Producer for using {@link com.ralreno.crmpd.idmm.BuildConfig}
 *
 *   //typical usage
 *   SimpleProducer producer =   null;
 *   ConfigKey key =  ......;
 *   try{
 *       producer  = ProducerPool.INSTANCE.borrowObject(key);
 *       producer.send();
 *   }finally
 *   {
 *         if(producer != null)  ProducerPool.INSTANCE.returnObject(key, producer);
 *   }
 * ********************************************/

public class ProducerPool {

    public static ProducerPool INSTANCE = new ProducerPool();

    /**
     * Volatile so that all threads see the replacement made by rebalance without taking the lock.
     */
    private volatile DefaultProducerPool instance;

    private Set<DefaultProducerPool> closePools = Sets.newConcurrentHashSet();

    private AtomicBoolean init = new AtomicBoolean();

    private ProducerPool() {
        instance = DefaultProducerPool.create();
    }

    //replace the current pool with a new one and close the old one
    public synchronized void rebalance() {
        // The new pool is installed before the old one is closed, so borrowers always see an open
        // pool. The old pool stays in closePools so producers borrowed from it can still be
        // returned.
        DefaultProducerPool lastInstance =  instance;
        closePools.add(lastInstance);
        instance = DefaultProducerPool.create();
        lastInstance.close();
    }

    //just make sure return, try catch all
    public void returnObject(ConfigKey key, SimpleProducer obj) {
        try {
            // This fails when the producer came from a retired pool, because commons-pool rejects
            // objects it does not own.
            instance.returnObject(key, obj);
        } catch (Exception e) {
            Iterator<DefaultProducerPool>  iterator =  closePools.iterator();
            while (iterator.hasNext()){
                DefaultProducerPool pool =   iterator.next();
                try {
                    clearLast(pool, key, obj);
                    // A retired pool is dropped from the set once it has no producers out.
                    if(pool.getNumActive() == 0){
                        iterator.remove();
                    }
                    // Stops at the first retired pool that accepts the producer.
                    return;
                } catch (Exception ee) {
                  //ignore. try another . And return first pool hold obj
                }
            }
            //all failed, close producer
            if(obj != null){
                 try{
                     obj.close();
                 }catch (JMSException ee){
                     //ignore
                 }
            }
        }
    }

    //encapsulation logical
     private void clearLast(DefaultProducerPool pool, ConfigKey key, SimpleProducer obj){
           pool.returnObject(key, obj);
     }

     //borrow producer from pool, retrying once when interrupted
     public SimpleProducer borrowObject(ConfigKey key) throws Exception {
         // Set before borrowing, so isInit becomes true even if the first borrow fails.
         init.set(true);
         try {
             return instance.borrowObject(key);
         } catch (InterruptedException e) {
             // Retried once only. A second interruption propagates to the caller.
             return instance.borrowObject(key);
         }
     }

     public long getCreatedCount() {
         return instance.getCreatedCount();
     }

     public long getBorrowedCount() {
         return instance.getBorrowedCount();
     }

     public long getReturnedCount() {
         return instance.getReturnedCount();
     }

     public long getDestroyedCount() {
         return instance.getDestroyedCount();
     }

     //is initialized
     public boolean isInit() {
         return init.get();
     }
 }
