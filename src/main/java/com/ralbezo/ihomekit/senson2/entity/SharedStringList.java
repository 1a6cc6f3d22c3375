/*
 * Keeps one shared holder for a string list. obtain creates it once and afterwards swaps in the
 * new list reference; the public constructor can still make separate unshared instances.
 */
package com.ralbezo.ihomekit.senson2.entity;

import java.util.List;

public class SharedStringList {
	public static SharedStringList instance;
	private List<String> names;
	public SharedStringList(List<String> names){
		this.names = names;
	}
	public List<String> getNames(){
		return names;
	}
	private void setNames(List<String> names){
		this.names = names;
	}
	public static SharedStringList obtain(List<String> names){
		if(instance == null){
			instance = new SharedStringList(names);
		}else{
			instance.setNames(names);
		}
		return instance;
	}
}
