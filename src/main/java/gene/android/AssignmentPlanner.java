/*
 * Application subclass exposing a constant flag that marks this build as unpaid.
 */
package gene.android;

import android.app.Application;

public class AssignmentPlanner extends Application{
	
	public static final boolean PAID_VERSION = false; 
	
	public AssignmentPlanner(){
		
	}
	
	
}
