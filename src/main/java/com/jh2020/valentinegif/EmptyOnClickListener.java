/*
 * Dialog click listener whose onClick ignores every click.
 */
package com.jh2020.valentinegif;

import android.content.DialogInterface;

public class EmptyOnClickListener implements DialogInterface.OnClickListener{
	
	@Override
	public void onClick(DialogInterface dialog, int id){
		
	}

}
