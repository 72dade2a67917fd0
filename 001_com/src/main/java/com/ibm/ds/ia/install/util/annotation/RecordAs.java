package com.ibm.ds.ia.install.util.annotation;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * This is used to record the metrics for the plugin. 
 *
 */
@Retention(RetentionPolicy.RUNTIME)
@Target(value ={ElementType.METHOD})
public @interface RecordAs {
	// Key under which the metric is recorded.
	String key();
	// Human-readable title shown for the metric.
	String title();

}
