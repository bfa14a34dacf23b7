package com.welrorex.mitchell.otg.algorithm;

import android.util.Log;

import com.welrorex.mitchell.otg.planechase.planarcard.Plane;

/**
 * Sorts in place. The constructor sorts the caller's array itself, and the getters return that
 * same array.
 */
public class MergeSort {
    private int[] TheArray;
    private Plane[] PlaneArray;

    // Int sort constructor
    public MergeSort(int[] inputArray)
    {
        TheArray = inputArray;
        // An empty array gives End = -1, so Start < End fails and nothing is sorted. A null array
        // throws here.
        CallMergeSort(0, TheArray.length-1);
        Log.i("MergeSort", "Finished MergeSorting the int Array.");
    }

    // sort for planes.
    public MergeSort(Plane[] inputArray)
    {
        PlaneArray = inputArray;
        // This sorts ascending by getWeight(). Every element must be non-null, or the comparison
        // throws.
        CallPlaneMergeSort(0, PlaneArray.length-1);
        Log.i("MergeSort", "Finished MergeSorting the Plane Array.");
    }

    // Getting array of integers
    public int [] getArray(){
        return this.TheArray;
    }

    // Getting array of planes, sorted by weight
    public Plane[] getPlaneArray(){
        return this.PlaneArray;
    }

    //General method called
    private void CallMergeSort(int Start, int End){
        if (Start < End){
            // This form avoids the int overflow that Start + End could cause. For example, Start 0
            // and End 4 give middle 2, which splits into [0..2] and [3..4].
            int middle = (Start + ((End-Start)/2));
            //Sort both Halves
            CallMergeSort(Start, middle);
            CallMergeSort(middle+1, End);
            //Merge Sorted Halves
            mergeDatInt(Start, middle, End);
        }
    }

    //Merge sort helper to MergeSort
    private void mergeDatInt(int lowest, int middle, int highest){
        int[] temp = new int[highest-lowest+1];
        int firstmarker = lowest;
        int secondmarker = middle + 1;

        //This merges the two arrays based on their sort order
        for (int k = 0; k < (highest-lowest)+1; k++){
            if (firstmarker > middle){
                temp[k] = TheArray[secondmarker];
                secondmarker++;
            }
            else if (secondmarker > highest){
                temp[k] = TheArray[firstmarker];
                firstmarker++;
            }
            else if ((TheArray[firstmarker] < TheArray[secondmarker])){
                temp[k] = TheArray[firstmarker];
                firstmarker++;
            }
            else {
                temp[k] = TheArray[secondmarker];
                secondmarker++;
            }
        }
        //And copy the array over.
        for (int k = lowest; k <= highest; k++){
            TheArray[k] = temp[k-lowest];
        }
    }

    //General method called
    private void CallPlaneMergeSort(int Start, int End){
        if (Start < End){
            int middle = (Start + ((End-Start)/2));
            //Sort both Halves
            CallPlaneMergeSort(Start, middle);
            CallPlaneMergeSort(middle+1, End);
            //Merge Sorted Halves
            mergePlane(Start, middle, End);
        }
    }

    //Merge sort helper to MergeSort
    private void mergePlane(int lowest, int middle, int highest){
        Plane[] temp = new Plane[highest-lowest+1];
        int firstmarker = lowest;
        int secondmarker = middle + 1;

        //This merges the two arrays based on their sort order
        for (int k = 0; k < (highest-lowest)+1; k++){
            if (firstmarker > middle){
                temp[k] = PlaneArray[secondmarker];
                secondmarker++;
            }
            else if (secondmarker > highest){
                temp[k] = PlaneArray[firstmarker];
                firstmarker++;
            }
            else if ((PlaneArray[firstmarker].getWeight() < PlaneArray[secondmarker].getWeight())){
                temp[k] = PlaneArray[firstmarker];
                firstmarker++;
            }
            else {
                temp[k] = PlaneArray[secondmarker];
                secondmarker++;
            }
        }
        //And copy the array over.
        for (int k = lowest; k <= highest; k++){
            // temp is indexed from 0, so k - lowest maps it back onto the range lowest..highest.
            PlaneArray[k] = temp[k-lowest];
        }
    }
}
