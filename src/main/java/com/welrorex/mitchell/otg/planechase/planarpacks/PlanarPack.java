package com.welrorex.mitchell.otg.planechase.planarpacks;

import com.welrorex.mitchell.otg.planechase.planarcard.Plane;

import java.util.ArrayList;
import java.util.List;

//maker class for packs to be used in inherentence or unpacked as needed
//public he has a list, of planes, and his subclasses as well
// will also have a string for what pack is the name
public class PlanarPack {
	// private valiables for a planar pack
	private String packName;
	private List<Plane> PackList = new ArrayList<>();
	private int size;


	//basic constructor for a pack
	public PlanarPack (String inputPackName, int inputSize) {
		packName = inputPackName;
		size = inputSize;
	}

	public void addPlaneToPack (Plane newPlane) {
		// Neither size nor duplicates are checked here, so the list can grow past the size given
		// to the constructor.
		PackList.add(newPlane);
	}

}
