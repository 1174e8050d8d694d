/*
 * Integer codes from 10 to 28, one for each HTML input type, select, textarea, text node,
 * non-breaking space, default value, span, table cell and link. The codes are consecutive and
 * distinct, so each one names exactly one element kind.
 */
package com.ralreno.crmpd.core.util.dyJsp;

public class ElementTypeConfig {


	public final static int   button 		   = 10;
	
	public final static int checkbox 			= 11;
	
	public final static int file 							=	12;
	
	public final static int hidden 						=	13;
	public final static int image 							=	14;
	public final static int password 					=	15;
	public final static int radio 							=	16;
	public final static int reset 							=	17;
	public final static int submit 							=	18;
	public final static int text 								=	19;
	public final static int select 						=	20;
	public final static int textarea 						=	21;
	public final static int textNode 						=	22;
	public final static int nbsp 								= 23;
	public final static int defaultValue 			=     24;
	
	/**
	 * The numbering continues without a gap after defaultValue's 24.
	 */
	public final static int span 								= 25;
	public final static int th 									= 26;
	public final static int td									=    27;
	public final static int href								= 28;
	
	
}
