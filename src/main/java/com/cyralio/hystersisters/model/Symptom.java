/*
 * Holds one recorded symptom, with its name, a strength level, an occurrence date string and an
 * optional table key, and gives the strength a text label.
 */
package com.cyralio.hystersisters.model;

public class Symptom {
	
	int strength;
	String strengthString;
	String symptomName;
	/**
	 * Stays -1 unless the four-argument constructor or setKeyIdTable supplies a key.
	 */
	int keyIdTable = -1;
	String occurrenceDate;

	/**
	 * Maps 1, 2 and 3 to Low, Medium and High; 0 and any other value give an empty string.
	 */
	public String getStrengthString() {
		if(strength==0)
			return "";
		else if(strength==1)
			return "Low";
		else if(strength==2)
			return "Medium";
		else if(strength==3)
			return "High";
		
		return "";
		
	}

	public Symptom(int _id, String symptomName, int strength, String existingdate) {		
		this.keyIdTable = _id;
		this.symptomName = symptomName;
		this.strength = strength;	
		this.occurrenceDate = existingdate;
			
	}
	
	public Symptom(String symptom, int strength,String existingdate) {
		this.symptomName = symptom;
		this.strength = strength;
		this.occurrenceDate = existingdate;		
	}

	public int getKeyIdTable() {
		return keyIdTable;
	}

	public void setKeyIdTable(int keyIdTable) {
		this.keyIdTable = keyIdTable;
	}
	
	//getters
	public String getOccurrenceDate() {
		return occurrenceDate;
	}
	public void setOccurrenceDate(String occurrenceDate) {
		this.occurrenceDate = occurrenceDate;
	}
	public void setStrength(int strength) {
		this.strength = strength;
	}
	public int getStrength() {
		return strength;
	}
	public String getSymptomName() {
		return symptomName;
	}
	public void setSymptomName(String symptomName) {
		this.symptomName = symptomName;
	}
}
