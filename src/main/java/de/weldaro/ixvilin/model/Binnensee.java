/*
 * Holds an id and a name as a mutable, serializable value; the constructor and setters write the
 * fields directly, and toString prints both.
 */
package de.weldaro.ixvilin.model;

import ch.ubique.libs.net.annotation.NotNull;

import java.io.Serializable;

public final class Binnensee implements Serializable {

	@NotNull
    protected String seeId;

	@NotNull
    protected String name;

	public Binnensee(String id, String name) {
		this.seeId = id;
		this.name = name;
	}

    public String getSeeId() {

    	return seeId;
    }
    
	public String getName() {
		return name;
	}

    public void setSeeId(final String s){ this.seeId = s; }
    public void setName(final String s) { this.name = s; }

    @Override
    public String toString(){
        // A null field prints as the text null rather than failing.
        return "Binnensee{seeId="+this.seeId+",name=" +this.name + "}";
    }
}
