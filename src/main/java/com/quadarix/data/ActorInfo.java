/*
 * Holds an actor's text details and two untyped lists, honors and programs.
 */
package com.quadarix.data;

import java.util.ArrayList;

public class ActorInfo {
	public String name, englishName, hometown, description, image, job, birthday;
	public ArrayList honors;
	public ArrayList programs;
}
