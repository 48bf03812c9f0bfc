/*
 * Holds app-wide settings as public static fields: the typeface that the list adapters apply to
 * their text, a shared selection index, the app's name and share message, two store listing
 * addresses, and a catalogue of other apps that getMoreApps builds on demand. No field is final,
 * so any class can overwrite any value, and every later reader in the same process sees the
 * change. Only getMoreApps does any work. Everything else is storage that other classes read
 * directly; CategoryAdapter and GifGridAdapter, for example, read typeface each time they bind a
 * row.
 */
package com.velvebex.dailyupdatecollection;

import android.graphics.Typeface;

import java.util.ArrayList;
import java.util.List;

public class AppConfig
{
    /**
     * Starts out null, and nothing in this class assigns it; both adapters pass whatever it holds
     * at bind time to setTypeface, so its value at that moment decides the font of each bound row.
     */
    public static Typeface typeface;
    /**
     * Only a file name string; nothing in this class loads it or links it to typeface.
     */
    public static String fontFileName = "Comfortaa.ttf";

    /**
     * Defaults to 0 until some class assigns it; because it is static, one value is shared by
     * every screen that reads it.
     */
    public static int selectedIndex;

    /**
     * The store addresses and the texts below are plain strings that nothing here checks, so a
     * reader gets whatever was last assigned.
     */
    public static String appStoreUrl = "https://play.google.com/store/apps/details?id=com.acmeapps.dailyupdatecollection";
    public static String appName = "Daily Update";
    public static String shareText = "Hey!Check Out Daily New Updates of Video Status,GIF Collection,Quotes,DP Collections,Category Wise Lost of Collection..!!!";

    public static String developerUrl = "https://play.google.com/store/apps/developer?id=Acme+Apps";


    /**
     * Builds and returns a fresh ArrayList on every call, so a caller may sort or remove entries
     * without affecting later calls, at the cost of allocating every entry again each time. The
     * list holds 52 entries in insertion order: get(0) is the entry added first and get(51) the
     * one added last.
     */
    public static List<AppItem> getMoreApps()
    {
        // Entries are appended in the order written below, and that order is the index order of
        // the returned list, so moving a line changes its index.
        List<AppItem> moreApps = new ArrayList<>();
        // Each AppItem takes an icon resource id, a display title and a store listing address, in
        // that order; these are independent values, so nothing ties a title to the package named
        // in its address.
        moreApps.add(new AppItem(R.mipmap.logo_firetextphoto, "Fire Text Photo Frame", "https://play.google.com/store/apps/details?id=com.acmeapps.firetextphotoframe"));
        moreApps.add(new AppItem(R.mipmap.logo_bahuballiphoto, "King bahubali Photo Suit", "https://play.google.com/store/apps/details?id=com.acmeapps.bahubaliphotoframe"));
        moreApps.add(new AppItem(R.mipmap.logo_gifcollections, "GIF Collection", "https://play.google.com/store/apps/details?id=com.acmeapps.gifcollections"));
        moreApps.add(new AppItem(R.mipmap.logo_missyouphoto, "Miss You Photo Frame", "https://play.google.com/store/apps/details?id=com.acmeapps.missyouphoto"));
        moreApps.add(new AppItem(R.mipmap.logo_totalvideoconverter, "Total Video Converter", "https://play.google.com/store/apps/details?id=com.acmeapps.totalvideoconverter"));
        moreApps.add(new AppItem(R.mipmap.logo_videovoicedubbing, "Dubbing Video Voice", "https://play.google.com/store/apps/details?id=com.acmeapps.videovoicedubbing"));
        moreApps.add(new AppItem(R.mipmap.logo_videoeditor, "Video Editor With Music", "https://play.google.com/store/apps/details?id=com.acmeapps.videoeditor"));
        moreApps.add(new AppItem(R.mipmap.logo_holiphotohd, "Anniversary Photo Frame", "https://play.google.com/store/apps/details?id=com.acmeapps.festivalphotoframe"));
        moreApps.add(new AppItem(R.mipmap.logo_marriagevideomaker, "Marriage Video Maker", "https://play.google.com/store/apps/details?id=com.acmeapps.marriagevideomaker"));
        moreApps.add(new AppItem(R.mipmap.logo_flashoncall, "Automatic Flash On Call & SMS", "https://play.google.com/store/apps/details?id=com.acmeapps.flashoncallsms"));
        moreApps.add(new AppItem(R.mipmap.logo_callernameann, "Caller Name Announcer", "https://play.google.com/store/apps/details?id=com.acmeapps.callernamespeker"));
        moreApps.add(new AppItem(R.mipmap.logo_fullscreencallerid, "Full Screen Caller ID","https://play.google.com/store/apps/details?id=com.acmeapps.fullscreencallerid"));
        moreApps.add(new AppItem(R.mipmap.logo_videotomp3converter, "Video to MP3 Converter","https://play.google.com/store/apps/details?id=com.acmeapps.videotomp3converter"));
        moreApps.add(new AppItem(R.mipmap.logo_morninggif, "Good Morning GIF","https://play.google.com/store/apps/details?id=com.acmeapps.gmgif"));
        moreApps.add(new AppItem(R.mipmap.logo_photosketch, "Pencil Sketch Photo Effect","https://play.google.com/store/apps/details?id=com.acmeapps.pencilesketchphotomagic"));
        // This entry and the final one both pass logo_photocollage as their icon, so the two share
        // one image while having different titles and addresses.
        moreApps.add(new AppItem(R.mipmap.logo_photocollage, "Photo Grid Mixer", "https://play.google.com/store/apps/details?id=com.acmeapps.photocollagemixer"));
        moreApps.add(new AppItem(R.mipmap.logo_indiandress, "Indian Dress Photo Suit", "https://play.google.com/store/apps/details?id=com.acmeapps.indiandressphoto"));
        moreApps.add(new AppItem(R.mipmap.logo_photopixel, "Pixel Photo Editor", "https://play.google.com/store/apps/details?id=com.acmeapps.photopixeleffect"));
        moreApps.add(new AppItem(R.mipmap.logo_aniversaryvideomaker, "Anniversary Video Maker", "https://play.google.com/store/apps/details?id=com.acmeapps.anniversaryvideomaker"));
        moreApps.add(new AppItem(R.mipmap.logo_multiwindow, "Multi Window", "https://play.google.com/store/apps/details?id=com.acmeapps.multitasking"));
        moreApps.add(new AppItem(R.mipmap.logo_pipcamera, "PIP Camera Effect", "https://play.google.com/store/apps/details?id=com.acmeapps.instapipeffecteditor"));
        moreApps.add(new AppItem(R.mipmap.logo_birthdayvideomaker, "Birthday Video Maker", "https://play.google.com/store/apps/details?id=com.acmeapps.birthdayvideomaker"));
        moreApps.add(new AppItem(R.mipmap.logo_facemorph, "Face Morph", "https://play.google.com/store/apps/details?id=com.acmeapps.facemorphmaker"));
        moreApps.add(new AppItem(R.mipmap.logo_ultimatephoto, "Ultimate Photo Blender Mixer", "https://play.google.com/store/apps/details?id=com.acmeapps.ultimatephotomixer"));
        moreApps.add(new AppItem(R.mipmap.logo_mynamelivewall, "My Name Live Wallpaper", "https://play.google.com/store/apps/details?id=com.acmeapps.namethreedlivewall"));
        moreApps.add(new AppItem(R.mipmap.logo_videocuttermarger, "Video Cutter Marger", "https://play.google.com/store/apps/details?id=com.acmeapps.videocuttermerger"));
        moreApps.add(new AppItem(R.mipmap.logo_audiovideomixer, "Audio Video Mixer", "https://play.google.com/store/apps/details?id=com.acmeapps.audiovideomixer"));
        moreApps.add(new AppItem(R.mipmap.logo_stylishmaker, "Stylish Name Maker", "https://play.google.com/store/apps/details?id=com.acmeapps.stylishnameart"));
        moreApps.add(new AppItem(R.mipmap.logo_bestlifestatus, "2017-2018 Best Life Status", "https://play.google.com/store/apps/details?id=com.acmeapps.bestlifestatus"));
        moreApps.add(new AppItem(R.mipmap.logo_blurbackground, "DSLR Blur Background Photo", "https://play.google.com/store/apps/details?id=com.acmeapps.imageblur"));
        moreApps.add(new AppItem(R.mipmap.logo_blendmephoto, "Blend Me Photo Editor", "https://play.google.com/store/apps/details?id=com.acmeapps.allinonephotoeditor"));
        moreApps.add(new AppItem(R.mipmap.logo_videolocker, "Calculator- Video Locker", "https://play.google.com/store/apps/details?id=com.acmeapps.videolockerpro"));
        moreApps.add(new AppItem(R.mipmap.logo_jesusgif, "God Jesus GIF", "https://play.google.com/store/apps/details?id=com.acmeapps.godjesusgif"));
        moreApps.add(new AppItem(R.mipmap.logo_phototovideomaker, "Photo to Video Maker", "https://play.google.com/store/apps/details?id=com.acmeapps.phototovideomaker"));
        moreApps.add(new AppItem(R.mipmap.logo_logo3dmirror, "3D Mirror Photo Editor", "https://play.google.com/store/apps/details?id=com.acmeapps.threedmirrorimage"));
        moreApps.add(new AppItem(R.mipmap.logo_selfipipcamera, "Selfi PIP Camera", "https://play.google.com/store/apps/details?id=com.acmeapps.selfipipcamera"));
        moreApps.add(new AppItem(R.mipmap.logo_eyecolorchanger, "Eye Color Changer", "https://play.google.com/store/apps/details?id=com.acmeapps.eyecolorchanger"));
        moreApps.add(new AppItem(R.mipmap.logo_rainphotoframe, "Rainy Photo Frame", "https://play.google.com/store/apps/details?id=com.acmeapps.scheduleipl"));
        moreApps.add(new AppItem(R.mipmap.logo_logomaker, "Logo Maker & Logo Ganerator","https://play.google.com/store/apps/details?id=com.acmeapps.logomaker"));
        moreApps.add(new AppItem(R.mipmap.logo_mirrorphotoeffect, "Mirror Photo Editor","https://play.google.com/store/apps/details?id=com.acmeapps.mirrorphotoeditor"));
        moreApps.add(new AppItem(R.mipmap.logo_lovephotocollagemaker, "Love Photo Collage Maker","https://play.google.com/store/apps/details?id=com.acmeapps.lovephotocollagemaker"));
        moreApps.add(new AppItem(R.mipmap.logo_instamagpipcamera, "InstaMug : PIP Camera","https://play.google.com/store/apps/details?id=com.acmeapps.instamagpipcamera"));
        moreApps.add(new AppItem(R.mipmap.logo_videomute, "Video Mute : Slient Video","https://play.google.com/store/apps/details?id=com.acmeapps.videomuteandslient"));
        moreApps.add(new AppItem(R.mipmap.logo_dualexposer, "Dual Exposer Photo Editor","https://play.google.com/store/apps/details?id=com.acmeapps.dualexposurephotoblender"));
        moreApps.add(new AppItem(R.mipmap.logo_movieeffect, "Movie FX Photo Editor","https://play.google.com/store/apps/details?id=com.acmeapps.moviefxphotoeditor"));
        moreApps.add(new AppItem(R.mipmap.logo_waterfallzipper, "Valentine 's Day Collections","https://play.google.com/store/apps/details?id=com.acmeapps.waterfallzipperlock"));
        moreApps.add(new AppItem(R.mipmap.logo_posterphotocollage, "Poster Photo Collage Maker","https://play.google.com/store/apps/details?id=com.acmeapps.posterphotocollagemaker"));
        moreApps.add(new AppItem(R.mipmap.logo_videospeed, "Fast : Slow Motion Video Maker","https://play.google.com/store/apps/details?id=com.acmeapps.fastslowvideospeed"));
        moreApps.add(new AppItem(R.mipmap.logo_goldenapplocker, "App Locker","https://play.google.com/store/apps/details?id=com.acmeapps.goldenapplocker"));
        moreApps.add(new AppItem(R.mipmap.logo_funnycamera, "Funny Camera Expert","https://play.google.com/store/apps/details?id=com.acmeapps.funnycamera"));
        moreApps.add(new AppItem(R.mipmap.logo_holivideomaker, "Holi Video Maker","https://play.google.com/store/apps/details?id=com.acmeapps.happyholivideomaker"));
        // Last entry, at index 51 of the returned list.
        moreApps.add(new AppItem(R.mipmap.logo_photocollage, "Photo Collage Grid Mixer","https://play.google.com/store/apps/details?id=com.acmeapps.photocollagegridmixer"));

        // The caller owns the returned list; this class keeps no reference to it.
        return moreApps;
    }
}
