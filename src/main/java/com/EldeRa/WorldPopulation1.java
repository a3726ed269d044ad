/*
 * Plain holder for a circle's id and name, exposed through getters and setters without validation.
 */
package com.EldeRa;

/**
 * Holds a circle id and name.
 */
public class WorldPopulation1 {

	private String CircleID;
	private String CircleName;


	public String getCircleID() {
		return CircleID;
	}
	public void setCircleID(String circleID) {
		this.CircleID = circleID;
	}
	public String getCircleName() {
		return CircleName;
	}

	public void setCircleName(String circleName) {
		this.CircleName= circleName;
	}



}
