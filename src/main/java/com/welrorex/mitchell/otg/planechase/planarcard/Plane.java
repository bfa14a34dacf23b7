package com.welrorex.mitchell.otg.planechase.planarcard;

import android.content.Context;

import com.welrorex.mitchell.otg.helper.DatabaseSingleton;

//each plane gets a string that give it's name, and a 
//string called effect, a bool called phenom, and a weight
public class Plane {
	//name of the plane
	private String name;
	//effect on the planes card
	private String effect;
	//effect for chaos and single planeswalker
	private String chaosEffect;
	//weight variable to weigh ansynchronous plane things
	private int RandomWeight;
	private String type;
	// not default, and thus used for given moments
	private Boolean phenom;
	private DatabaseSingleton dbHelper;

	//simple constructor for new normal plane card
	public Plane (String inputName, String inputType, String inputEffect, String inputChaos) {
		this.name = inputName;
		this.effect = inputEffect;
		this.chaosEffect = inputChaos;
		// Every plane starts at weight 1; only setWeight changes it.
		this.RandomWeight = 1;
        this.type = inputType;
		// Normal planes are never phenomena.
		this.phenom = false;
	}

	//builder for phenon card
	public Plane (String inputName, String inputType, String inputEffect, String inputChaos, Boolean inputPhenom) {
		this.name = inputName;
		this.effect = inputEffect;
		this.chaosEffect = inputChaos;
		this.RandomWeight = 1;
        this.type = inputType;
		this.phenom = inputPhenom;
	}

	//standard setter for weight, not needed?
	public void setWeight(int inputWeight){
		this.RandomWeight = inputWeight;
	}
	
	//getter for all the context of the card
	public int getWeight(){
		return this.RandomWeight;
	}
	
	public String getName(){
		return this.name;
	}
    
    public String getType(){ return this.type; }
	
	public String getEffect(){
		return this.effect;
	}
	
	public String getChaosEffect() { return chaosEffect; }

	/**
	 * Unboxes the Boolean, so a plane built with a null phenom throws a NullPointerException here.
	 */
	public boolean isPhenom(){ return phenom; }

	public boolean savePlane(Context context, boolean custom) {
		// The returned instance is discarded; this call is made only for its effect, ahead of the
		// static insert, which takes no context.
		DatabaseSingleton.getDBSingleton(context);
		return DatabaseSingleton.insertPlane(this, custom);
	}

}
