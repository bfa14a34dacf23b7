package com.welrorex.mitchell.otg.planechase.planarcard;

import android.util.Log;

import com.welrorex.mitchell.otg.algorithm.MergeSort;

import java.util.ArrayList;
import java.util.List;
import java.util.Random;

/*  Name: PlanarDeck
**  Purpose: To initialize a planar deck of plane objects and shuffle them.
 */

public class PlanarDeck
{
    private String TAG = "Deck";
    private List<Plane> Deck;
    private Plane[] DeckArray;

    public PlanarDeck() {
        this.Deck = new ArrayList<Plane>();
    }

    /*  Name: ShuffleDeck
    **  Purpose: To shuffle a deck of plane objects.
     */
    public void ShuffleDeck()
    {
        Log.i(TAG, "Shuffling all cards from deck.");

        // Besides skipping work, this check keeps nextInt below from being given a bound of 0,
        // which would throw IllegalArgumentException.
        if (isDeckEmpty())
        {
            Log.i(TAG, "Deck is empty, will not shuffle.");
        }
        else
        {
            Random RG = new Random();

            // convert to array, to sort with merge sort
            DeckArray = Deck.toArray(new Plane[Deck.size()]);

            // set weights for a proper shuffle
            for (int i = 0; i < DeckArray.length; i++) {
                // weight = 3 + (i + 1) + k * n, where k runs from 0 to 2n - 1. For n = 4, i = 0
                // gives 4 + 4k and i = 3 gives 7 + 4k. The random term moves in steps of n while
                // the position term spans only n values, so k decides the order and no two weights
                // are equal. The int overflows beyond about 32,000 cards.
                DeckArray[i].setWeight(3 + (i + 1) + RG.nextInt(Deck.size() * 2) * Deck.size());
            }

            // sort the deck array, by the weights each plane object was set
            DeckArray = new MergeSort(DeckArray).getPlaneArray();

            // clear the array list
            Deck.clear();

            // this string will preview the new deck order
            String NewDeckOrder = "";

            // loop through the array and place the planes into the array list
            for (int i = 0; i < DeckArray.length; i++) {
                Deck.add(DeckArray[i]);
                NewDeckOrder = NewDeckOrder + "\n\t\t\t" + (i + 1) + ". " + DeckArray[i].getName();
            }
        }
    }

    /*  Name: movePlaneToBottom
    **  Purpose: This function places the plane at the given position on the bottom
    **           of the planar deck.
    **  Param:  planarPos - Integer - Plane position in the deck.
    **  Returns: The plane that was moved.
     */
    public Plane movePlaneToBottom(int planarPos)
    {
        // save the plane for moving
        Plane botPlanar = Deck.get(planarPos);

        // log the position being moved
        Log.i(TAG, "Moving card from position " + planarPos + " to the bottom of deck.");

        // move the plane to bottom of the deck
        Deck.remove(planarPos);
        // remove(planarPos) takes an int, so it removes by index. add appends to the end, which is
        // the bottom. A planarPos outside 0 to size - 1 makes the earlier get throw
        // IndexOutOfBoundsException.
        Deck.add(botPlanar);

        // print out confirm
        Log.d(TAG, "Confirming planarPos: " + Deck.get(planarPos).getName() + " and bottom card: " + Deck.get(Deck.size() - 1).getName());

        return botPlanar;
    }

    // add a plane card to the deck
    public void addPlane(Plane newPlane) { Deck.add(newPlane); }

    // obtain the top card of the deck
    public Plane getTopCard()
    {
        // Index 0 is the top; an empty deck throws IndexOutOfBoundsException.
        return Deck.get(0);
    }

    // returns the deck list
    public List<Plane> getDeck()
    {
        // The live list, so a caller's changes alter this deck.
        return this.Deck;
    }

    // boolean, true if deck is empty
    public boolean isDeckEmpty() {
        return this.Deck.isEmpty();
    }
}
