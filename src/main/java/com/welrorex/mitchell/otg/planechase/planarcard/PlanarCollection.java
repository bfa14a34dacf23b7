/*
 * Builds the fixed set of Planechase cards in memory and copies them into the app database. The
 * constructor fetches the shared database helper, fills one PlanarDeck with 57 plane cards and a
 * second with 8 phenomenon cards, then walks both decks and hands every card to
 * DatabaseSingleton.insertPlane, logging how many inserts reported success. Both decks stay in
 * fields and the getters hand them out by reference, so later shuffles or moves made through
 * PlanarDeck act on this collection's own decks. Custom cards bypass the decks and go straight to
 * the database through createCustomCard.
 */
package com.welrorex.mitchell.otg.planechase.planarcard;

import android.content.Context;
import android.util.Log;

import com.welrorex.mitchell.otg.helper.DatabaseSingleton;

/**
 * Each new instance rebuilds both decks from the literals below and reruns every database insert,
 * so all 65 insert calls happen again on every construction, synchronously on the calling thread.
 */
public class PlanarCollection
{

    /**
     * Log tag used only by the insert summary in insertAllCardsToDatabase.
     */
    private static final String TAG = "PlanarCollection";
    /**
     * Holds the 57 plane cards in the order initializePlanes adds them, until a caller reorders
     * the deck returned by getPlanesCollection.
     */
    private PlanarDeck Planes;
    /**
     * Holds the 8 phenomenon cards, kept apart from the planes so callers can fetch or shuffle the
     * two groups separately through their own getters.
     */
    private PlanarDeck Phenomenon;

    /**
     * Assigned once in the constructor; the methods here call the static
     * DatabaseSingleton.insertPlane directly rather than going through this field.
     */
    public DatabaseSingleton dbHelper;

    /**
     * The Context is used only to obtain the database singleton; the rest of the constructor
     * builds decks and writes to the database without it.
     */
    public PlanarCollection(Context context)
    {
        // Fetched first so the singleton already exists when insertAllCardsToDatabase makes its
        // static insert calls two steps later.
        this.dbHelper = DatabaseSingleton.getDBSingleton(context);

        // Both decks must be built before the insert step, because insertAllCardsToDatabase calls
        // getDeck on the Planes and Phenomenon fields; moving the insert call above these would
        // dereference null fields and throw NullPointerException.
        initializePlanes();
        // Runs after the planes so the phenomenon deck is a separate PlanarDeck object; it does
        // not depend on the planes deck in any other way.
        initializePhenomenon();
        // Last step of construction; it only reads the two decks and does not change them, so the
        // cards keep their insertion order afterwards.
        insertAllCardsToDatabase();
    }

    /*
    ** Function: This function will create a new custom card and insert it into
    **           the database.
    ** Params:   newPlane - Plane - Custom card to insert.
    ** Returns: Boolean - True if created successfully, false if any issues.
     */
    public boolean createCustomCard(Plane newPlane)
    {
        // Passes false as the second flag, where the built-in cards pass true. The boolean from
        // the database call is returned unchanged. The card is not added to either in-memory deck,
        // so it will not appear in getPlanesCollection or getPhenomCollection.
        return DatabaseSingleton.insertPlane(newPlane, false);
    }

    // insert each card into the database
    private void insertAllCardsToDatabase()
    {
        // Counted separately from phenomena so the log line can report each group on its own.
        int insertPlanarCount = 0;
        // Stays 0 if every phenomenon insert returns false.
        int insertPhenomCount = 0;

        // Iterates the live list returned by getDeck, in insertion order. A false result from one
        // insert does not stop the loop; the card is simply left out of the count.
        for (Plane newPlane : Planes.getDeck())
        {
            // Built-in cards pass true here, unlike the false passed by createCustomCard.
            boolean result = DatabaseSingleton.insertPlane(newPlane, true);

            // count the cards that were inserted
            if (result) insertPlanarCount++;
        }

        // Same pattern as the plane loop, run over the phenomenon deck after all planes have been
        // attempted.
        for (Plane newPhenom : Phenomenon.getDeck())
        {
            // The same true flag as the planes, so phenomena and planes reach the database the
            // same way; only the counter differs.
            boolean result = DatabaseSingleton.insertPlane(newPhenom, true);

            // count the cards that were inserted
            if (result) insertPhenomCount++;
        }

        // Example: if every insert succeeds, this logs "Inserted 57 planar cards and 8 phenomenon
        // cards into the deck."; a smaller number means that many calls returned false. Only the
        // counts are logged, not which cards failed.
        Log.i(TAG, "Inserted " + insertPlanarCount + " planar cards and " + insertPhenomCount + " phenomenon cards into the deck.");
    }

    /**
     * Returns the field itself rather than a copy, so ShuffleDeck or movePlaneToBottom called on
     * the result changes this collection's plane order.
     */
    public PlanarDeck getPlanesCollection()
    {
        // Is never null once the constructor has finished, since initializePlanes always assigns
        // it.
        return Planes;
    }

    /**
     * Also returns the live deck object, so reordering the result reorders this collection's
     * phenomena.
     */
    public PlanarDeck getPhenomCollection()
    {
        // Is never null once the constructor has finished, since initializePhenomenon always
        // assigns it.
        return Phenomenon;
    }

    // initializing each card into the planar collection object
    private void initializePlanes()
    {
        // A fresh deck replaces any earlier one, so calling this again would drop cards added
        // before rather than duplicate them.
        Planes = new PlanarDeck();

        // Each call passes four strings: the card name, a second name such as a world, the ongoing
        // ability text, and the text that starts with "Whenever you roll CHAOS". Immersturm is
        // added first, so getTopCard, which reads index 0, returns it until the deck is shuffled.
        Planes.addPlane(new Plane("Immersturm", "Valla", "Whenever a creature enters the battlefield, that creature's controller may have it deal damage equal to its power to target creature or player of his or her choice.", "Whenever you roll CHAOS, exile target creature, then return it to the battlefield under its owner's control."));
        Planes.addPlane(new Plane("The Maelstrom", "Alara", "When you planeswalk to The Maelstrom or at the beginning of your upkeep, you may reveal the top card of your library. If it's a permanent card, you may put it onto the battlefield. If you revealed a card but didn't put it onto the battlefield, put it on the bottom of your library.", "Whenever you roll CHAOS, return target permanent card from your graveyard to the battlefield."));
        Planes.addPlane(new Plane("Naya", "Alara", "You may play any number of lands on each of your turns.", "Whenever you roll CHAOS, target red, green, or white creature you control gets +1/+1 until end of turn for each land you control."));
        Planes.addPlane(new Plane("The Aether Flues", "Iquatana", "When you planeswalk to The \u00c6ther Flues or at the beginning of your upkeep, you may sacrifice a creature. If you do, reveal cards from the top of your library until you reveal a creature card, put that card onto the battlefield, then shuffle all other cards revealed this way into your library.", "Whenever you roll CHAOS, you may put a creature card from your hand onto the battlefield."));
        Planes.addPlane(new Plane("Academy at Tolaria West", "Dominaria", "At the beginning of your end step, if you have no cards in hand, draw seven cards.", "Whenever you roll CHAOS, discard your hand."));
        // A "\n" inside the ability string splits two separate abilities onto their own lines;
        // several later cards, such as Feeding Grounds and Sea of Sand, do the same.
        Planes.addPlane(new Plane("Agyrem", "Ravnica", "Whenever a white creature dies, return it to the battlefield under its owner's control at the beginning of the next end step.\nWhenever a nonwhite creature dies, return it to its owner's hand at the beginning of the next end step.", "Whenever you roll CHAOS, creatures can't attack you until a player planeswalks."));
        Planes.addPlane(new Plane("Bant", "Alara", "All creatures have exalted. (Whenever a creature attacks alone, it gets +1/+1 until end of turn for each instance of exalted among permanents its controller controls.)", "Whenever you roll CHAOS, put a divinity counter on target green, white, or blue creature. That creature has indestructible for as long as it has a divinity counter on it."));
        Planes.addPlane(new Plane("Cliffside Market", "Mercadia", "When you planeswalk to Cliffside Market or at the beginning of your upkeep, you may exchange life totals with target player.", "Whenever you roll CHAOS, exchange control of two target permanents that share a card type."));
        Planes.addPlane(new Plane("Eloren Wilds", "Shandalar", "Whenever a player taps a permanent for mana, that player adds one mana to his or her mana pool of any type that permanent produced.", "Whenever you roll CHAOS, target player can't cast spells until a player planeswalks."));
        // Two rules are joined by "\n" in one string rather than passed as separate arguments,
        // since the four-string form has room for only one ongoing ability text.
        Planes.addPlane(new Plane("Feeding Grounds", "Muraganda", "Red spells cost 1 less to cast.\nGreen spells cost 1 less to cast.", "Whenever you roll CHAOS, put X +1/+1 counters on target creature, where X is that creature's converted mana cost."));
        Planes.addPlane(new Plane("Fields of Summer", "Moag", "Whenever a player casts a spell, that player may gain 2 life.", "Whenever you roll CHAOS, you may gain 10 life."));
        Planes.addPlane(new Plane("Glimmervoid Basin", "Mirrodin", "Whenever a player casts an instant or sorcery spell with a single target, he or she copies that spell for each other spell, permanent, card not on the battlefield, and/or player the spell could target. Each copy targets a different one of them.", "Whenever you roll CHAOS, choose target creature. Each player except that creature's controller puts a token that's a copy of that creature onto the battlefield."));
        Planes.addPlane(new Plane("Goldmeadow", "Lorwyn", "Whenever a land enters the battlefield, that land's controller puts three 0/1 white Goat creature tokens onto the battlefield.", "Whenever you roll CHAOS, put a 0/1 white Goat creature token onto the battlefield."));
        Planes.addPlane(new Plane("Grixis", "Alara", "Blue, black, and/or red creature cards in your graveyard have unearth. The unearth cost is equal to the card's mana cost. (Pay the card's mana cost: Return it to the battlefield. The creature gains haste. Exile it at the beginning of the next end step or if it would leave the battlefield. Unearth only as a sorcery.)", "Whenever you roll CHAOS, put target creature card from a graveyard onto the battlefield under your control."));
        Planes.addPlane(new Plane("Isle of Vesuva", "Dominaria", "Whenever a nontoken creature enters the battlefield, its controller puts a token onto the battlefield that's a copy of that creature.", "Whenever you roll CHAOS, destroy target creature and all other creatures with the same name as that creature."));
        Planes.addPlane(new Plane("Izzet Steam Maze", "Ravnica", "Whenever a player casts an instant or sorcery spell, that player copies it. The player may choose new targets for the copy.", "Whenever you roll CHAOS, instant and sorcery spells you cast this turn cost 3 less to cast."));
        Planes.addPlane(new Plane("Krosa", "Dominaria", "All creatures get +2/+2.", "Whenever you roll CHAOS, you may add White, Blue, Black, Red, Green to your mana pool."));
        Planes.addPlane(new Plane("Lethe Lake", "Arkhos", "At the beginning of your upkeep, put the top ten cards of your library into your graveyard.", "Whenever you roll CHAOS, target player puts the top ten cards of his or her library into his or her graveyard."));
        Planes.addPlane(new Plane("Llanowar", "Dominaria", "All creatures have \"Tap: Add Green, Green to your mana pool.\"", "Whenever you roll CHAOS, untap all creatures you control."));
        Planes.addPlane(new Plane("Minamo", "Kamigawa", "Whenever a player casts a spell, that player may draw a card.", "Whenever you roll CHAOS, each player may return a blue card from his or her graveyard to his or her hand."));
        Planes.addPlane(new Plane("Murasa", "Zendikar", "Whenever a nontoken creature enters the battlefield, its controller may search his or her library for a basic land card, put it onto the battlefield tapped, then shuffle his or her library.", "Whenever you roll CHAOS, target land becomes a 4/4 creature that's still a land."));
        Planes.addPlane(new Plane("Naar Isle", "Wildfire", "At the beginning of your upkeep, put a flame counter on Naar Isle, then Naar Isle deals damage to you equal to the number of flame counters on it.", "Whenever you roll CHAOS, Naar Isle deals 3 damage to target player."));
        Planes.addPlane(new Plane("Otaria", "Dominaria", "Instant and sorcery cards in graveyards have flashback. The flashback cost is equal to the card's mana cost. (Its owner may cast the card from his or her graveyard for its mana cost. Then he or she exiles it.)", "Whenever you roll CHAOS, take an extra turn after this one."));
        Planes.addPlane(new Plane("Panopticon", "Mirrodin", "When you planeswalk to Panopticon, draw a card.\nAt the beginning of your draw step, draw an additional card.", "Whenever you roll CHAOS, draw a card."));
        Planes.addPlane(new Plane("Pools of Becoming", "Bolas\u2019s Meditation Realm", "At the beginning of your end step, put the cards in your hand on the bottom of your library in any order, then draw that many cards.", "Whenever you roll CHAOS, reveal the top three cards of your planar deck. Each of the revealed cards' CHAOS abilities triggers. Then put the revealed cards on the bottom of your planar deck in any order."));
        Planes.addPlane(new Plane("Raven's Run", "Shadowmoor", "All creatures have wither. (They deal damage to creatures in the form of -1/-1 counters.)", "Whenever you roll CHAOS, put a -1/-1 counter on target creature, two -1/-1 counters on another target creature, and three -1/-1 counters on a third target creature."));
        Planes.addPlane(new Plane("Sanctum of Serra", "Serra\u2019s Realm", "When you planeswalk away from Sanctum of Serra, destroy all nonland permanents.", "Whenever you roll CHAOS, you may have your life total become 20."));
        Planes.addPlane(new Plane("Sea of Sand", "Rabiah", "Players reveal each card they draw.\nWhenever a player draws a land card, that player gains 3 life.\nWhenever a player draws a nonland card, that player loses 3 life.", "Whenever you roll CHAOS, put target permanent on top of its owner's library."));
        Planes.addPlane(new Plane("Shiv", "Dominaria", "All creatures have \"Red: This creature gets +1/+0 until end of turn.\"", "Whenever you roll CHAOS, put a 5/5 red Dragon creature token with flying onto the battlefield."));
        Planes.addPlane(new Plane("Skybreen", "Kaldheim", "Players play with the top card of their libraries revealed.\nSpells that share a card type with the top card of a library can't be cast.", "Whenever you roll CHAOS, target player loses life equal to the number of cards in his or her hand."));
        Planes.addPlane(new Plane("Sokenzan", "Kamigawa", "All creatures get +1/+1 and have haste.", "Whenever you roll CHAOS, untap all creatures that attacked this turn. After this main phase, there is an additional combat phase followed by an additional main phase."));
        Planes.addPlane(new Plane("Stronghold Furnace", "Rath", "If a source would deal damage to a creature or player, it deals double that damage to that creature or player instead.", "Whenever you roll CHAOS, Stronghold Furnace deals 1 damage to target creature or player."));
        Planes.addPlane(new Plane("The Dark Barony", "Ulgrotha", "Whenever a nonblack card is put into a player's graveyard from anywhere, that player loses 1 life.", "Whenever you roll CHAOS, each opponent discards a card."));
        Planes.addPlane(new Plane("The Eon Fog", "Equilor", "Players skip their untap steps.", "Whenever you roll CHAOS, untap all permanents you control."));
        Planes.addPlane(new Plane("The Fourth Sphere", "Phyrexia", "At the beginning of your upkeep, sacrifice a nonblack creature.", "Whenever you roll CHAOS, put a 2/2 black Zombie creature token onto the battlefield."));
        Planes.addPlane(new Plane("The Great Forest", "Lorwyn", "Each creature assigns combat damage equal to its toughness rather than its power.", "Whenever you roll CHAOS, creatures you control get +0/+2 and gain trample until end of turn."));
        Planes.addPlane(new Plane("The Hippodrome", "Segovia", "All creatures get -5/-0.", "Whenever you roll CHAOS, you may destroy target creature if its power is 0 or less."));
        Planes.addPlane(new Plane("Turri Island", "Ir", "Creature spells cost 2 less to cast.", "Whenever you roll CHAOS, reveal the top three cards of your library. Put all creature cards revealed this way into your hand and the rest into your graveyard."));
        Planes.addPlane(new Plane("Undercity Reaches", "Ravnica", "Whenever a creature deals combat damage to a player, its controller may draw a card.", "Whenever you roll CHAOS, you have no maximum hand size for the rest of the game."));
        Planes.addPlane(new Plane("Velis Vel", "Lorwyn", "Each creature gets +1/+1 for each other creature on the battlefield that shares at least one creature type with it. (For example, if two Elemental Shamans and an Elemental Spirit are on the battlefield, each gets +2/+2.)", "Whenever you roll CHAOS, target creature gains all creature types until end of turn."));
        Planes.addPlane(new Plane("Akoum", "Zendikar", "Players may cast enchantment spells as though they had flash.", "Whenever you roll CHAOS, destroy target creature that isn't enchanted."));
        // Holds two abilities split by "\n"; the second ability describes a planeswalk once ten
        // counters are reached, but that rule lives only in the text and nothing here acts on it.
        Planes.addPlane(new Plane("Aretopolis", "Kephalai", "When you planeswalk to Aretopolis or at the beginning of your upkeep, put a scroll counter on Aretopolis, then you gain life equal to the number of scroll counters on it.\nWhen Aretopolis has ten or more scroll counters on it, planeswalk.", "Whenever you roll CHAOS, put a scroll counter on Aretopolis, then draw cards equal to the number of scroll counters on it."));
        Planes.addPlane(new Plane("Astral Arena", "Kolbahan", "No more than one creature can attack each combat.\nNo more than one creature can block each combat.", "Whenever you roll CHAOS, Astral Arena deals 2 damage to each creature."));
        Planes.addPlane(new Plane("Bloodhill Bastion", "Equilor", "Whenever a creature enters the battlefield, it gains double strike and haste until end of turn.", "Whenever you roll CHAOS, exile target nontoken creature you control, then return it to the battlefield under your control."));
        Planes.addPlane(new Plane("Edge of Malacol", "Belenon", "If a creature you control would untap during your untap step, put two +1/+1 counters on it instead.", "Whenever you roll CHAOS, untap each creature you control."));
        Planes.addPlane(new Plane("Furnace Layer", "New Phyrexia", "When you planeswalk to Furnace Layer or at the beginning of your upkeep, select target player at random. That player discards a card. If that player discards a land card this way, he or she loses 3 life.", "Whenever you roll CHAOS, you may destroy target nonland permanent."));
        Planes.addPlane(new Plane("Gavony", "Innistrad", "All creatures have vigilance.", "Whenever you roll CHAOS, creatures you control gain indestructible until end of turn."));
        Planes.addPlane(new Plane("Glen Elendra", "Lorwyn", "At end of combat, you may exchange control of target creature you control that dealt combat damage to a player this combat and target creature that player controls.", "Whenever you roll CHAOS, gain control of target creature you own."));
        // The CHAOS text ends with "Then planeswalk.", showing that a CHAOS string can hold more
        // than one sentence of effects.
        Planes.addPlane(new Plane("Grand Ossuary", "Ravnica", "Whenever a creature dies, its controller distributes a number of +1/+1 counters equal to its power among any number of target creatures he or she controls.", "Whenever you roll CHAOS, each player exiles all creatures he or she controls and creates X 1/1 green Saproling creature tokens, where X is the total power of the creatures he or she exiled this way. Then planeswalk."));
        Planes.addPlane(new Plane("Grove of the Dreampods", "Fabacin", "When you planeswalk to Grove of the Dreampods or at the beginning of your upkeep, reveal cards from the top of your library until you reveal a creature card. Put that card onto the battlefield and the rest on the bottom of your library in a random order.", "Whenever you roll CHAOS, return target creature card from your graveyard to the battlefield."));
        Planes.addPlane(new Plane("Hedron Fields of Agadeem", "Zendikar", "Creatures with power 7 or greater can't attack or block.", "Whenever you roll CHAOS, create a 7/7 colorless Eldrazi creature token with annihilator 1. (Whenever it attacks, defending player sacrifices a permanent.)"));
        Planes.addPlane(new Plane("Jund", "Alara", "Whenever a player casts a black, red, or green creature spell, it gains devour 5. (As the creature enters the battlefield, its controller may sacrifice any number of creatures. The creature enters the battlefield with five times that many +1/+1 counters on it.)", "Whenever you roll CHAOS, create two 1/1 red Goblin creature tokens."));
        Planes.addPlane(new Plane("Kessig", "Innistrad", "Prevent all combat damage that would be dealt by non-Werewolf creatures.", "Whenever you roll CHAOS, each creature you control gets +2/+2, gains trample, and becomes a Werewolf in addition to its other types until end of turn."));
        Planes.addPlane(new Plane("Kharasha Foothills", "Mongseng", "Whenever a creature you control attacks a player, for each other opponent, you may create a token that's a copy of that creature, tapped and attacking that opponent. Exile those tokens at the beginning of the next end step.", "Whenever you roll CHAOS, you may sacrifice any number of creatures. If you do, Kharasha Foothills deals that much damage to target creature."));
        // Multi-clause abilities stay in a single string; display code receives them exactly as
        // written here.
        Planes.addPlane(new Plane("Kilnspire District", "Ravnica", "When you planeswalk to Kilnspire District or at the beginning of your precombat main phase, put a charge counter on Kilnspire District, then add Red to your mana pool for each charge counter on it.", "Whenever you roll CHAOS, you may pay Variable Colorless. If you do, Kilnspire District deals X damage to target creature or player."));
        Planes.addPlane(new Plane("Lair of the Ashen Idol", "Azgol", "At the beginning of your upkeep, sacrifice a creature. If you can't, planeswalk.", "Whenever you roll CHAOS, any number of target players each create a 2/2 black Zombie creature token."));
        // Last of the 57 planes added from the start of this method to here, so Mount Keralia sits
        // at index 56, the bottom, until a shuffle or a move reorders the deck.
        Planes.addPlane(new Plane("Mount Keralia", "Regatha", "At the beginning of your end step, put a pressure counter on Mount Keralia.\nWhen you planeswalk away from Mount Keralia, it deals damage equal to the number of pressure counters on it to each creature and each planeswalker.", "Whenever you roll CHAOS, prevent all damage that planes named Mount Keralia would deal this game to permanents you control."));
    }

    // initializing each phenomenon into the phenomenon collection object
    private void initializePhenomenon()
    {
        // A fresh deck, separate from Planes, so shuffling one never moves cards in the other.
        Phenomenon = new PlanarDeck();

        // Phenomena use a five-argument form: the second string is the word "Phenomenon" instead
        // of a world name, the fourth string is empty because these cards have no CHAOS text, and
        // a fifth argument of true is passed that the plane calls leave out.
        Phenomenon.addPlane(new Plane("Chaotic \u00c6ther", "Phenomenon", "When you encounter Chaotic \u00c6ther, each blank roll of the planar die is a CHAOS roll until a player planeswalks away from a plane. (Then planeswalk away from this phenomenon.)", "", true));
        // Follows the same five-argument pattern as every phenomenon in this method.
        Phenomenon.addPlane(new Plane("Interplanar Tunnel", "Phenomenon", "When you encounter interplanar Tunnel, reveal cards from the top of your planar deck until you reveal five plane cards. Put a Plane card from among the on top of your planar deck, then put the rest of the revealed cards on the bottom in any order.", "", true));
        Phenomenon.addPlane(new Plane("Morphic Tide", "Phenomenon", "When you encounter Morphic Tide, each player shuffles all permanents he or she owns into his or her library, then reveals that many cards from the top of his or her library. Each player puts all artifact, creature, land, and planeswalker cards revealed this way onto the battlefield, then does the same for enchantment cards, then puts all cards revealed this way that weren't put onto the battlefield on the bottom of his or her library in any order. (Then planeswalk away from this phenomenon.)", "", true));
        Phenomenon.addPlane(new Plane("Mutual Epiphany", "Phenomenon", "When you encounter Mutual Epiphany, each player draws four cards. (Then planeswalk away from this phenomenon.)", "", true));
        // Most of these texts end with the parenthesized "Then planeswalk away from this
        // phenomenon." as part of the string; the code adds no separate rule for it.
        Phenomenon.addPlane(new Plane("Planewide Disaster", "Phenomenon", "When you encounter Planewide Disaster, destroy all creatures. (Then planeswalk away from this phenomenon.)", "", true));
        Phenomenon.addPlane(new Plane("Reality Shaping", "Phenomenon", "When you encounter Reality Shaping, starting with you, each player may put a permanent card from his or her hand onto the battlefield. (Then planeswalk away from this phenomenon.)", "", true));
        // Like Interplanar Tunnel, this text has no closing parenthesized planeswalk note, so the
        // texts are not uniform and should be displayed as given.
        Phenomenon.addPlane(new Plane("Spatial Merging", "Phenomenon", "When you encounter Spatial Merging, reveal cards from the top of your planar deck until you reveal two plane cards. Simultaneously planeswalk to both of them. Put all other cards revealed this way on the bottom of your planar deck in any order.", "", true));
        // Last of the 8 phenomena added by this method, so it stays at the bottom of the
        // phenomenon deck until that deck is reordered.
        Phenomenon.addPlane(new Plane("Time Distortion", "Phenomenon", "When you encounter Time Distortion, reverse the game's turn order. (For example, if play had proceeded clockwise around the table, it now goes counterclockwise. Then planeswalk away from this phenomenon.)", "", true));
    }
}
