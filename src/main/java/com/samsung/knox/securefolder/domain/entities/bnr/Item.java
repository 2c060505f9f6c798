/*
 * Describes one file taking part in backup and restore: its absolute path, its type, and a size,
 * content hash, item key and backup time that are filled lazily. A getter that finds its cached
 * field null (or empty, for hash and key) computes the value from the file at mAbsolutePath and
 * stores it, so later calls reuse it even if the file changes. Two items are equal when their
 * user-independent paths and content hashes match. The additional-item hooks do nothing here;
 * AppCollector adds whatever getAdditionalItem returns when it is not null.
 */
package com.samsung.knox.securefolder.domain.entities.bnr;

import java.io.File;
import java.io.IOException;
import java.io.InvalidObjectException;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.attribute.BasicFileAttributes;

public class Item {
     protected String mAbsolutePath;
     protected String mHash;
     protected Long mSize;
     protected Constants.BNRItemType mType;
     protected String mUserIndependentPath;
     protected String mContentId;
     protected String mItemKey;
     protected Long mBackupTime;

     /**
      * Falls back to the file's last-modified time when no backup time was set; File.lastModified
      * gives 0 for a missing file.
      */
     public long getBackupTime() {
          if (mBackupTime == null) {
               return getLastModifiedTime();
          }
          return mBackupTime;
     }

     public void setBackupTime(Long mBackupTime) {
          this.mBackupTime = mBackupTime;
     }

     public String getAbsolutePath() {
          return mAbsolutePath;
     }

     public Constants.BNRItemType getItemType() {
          return mType;
     }

     public Item(String absolutePath, Long size, String hash, Constants.BNRItemType itemType, String itemKey) {
          mAbsolutePath = absolutePath;
          mSize = size;
          mHash = hash;
          // The content id depends only on the type: APK and ZIPPED_APK_FILE share one value, and
          // every other type gets the value the two-argument constructor also uses.
          if (itemType.equals(Constants.BNRItemType.APK) || itemType.equals(Constants.BNRItemType.ZIPPED_APK_FILE)) {
               mContentId = "ES8ZMw4yQs";
          } else {
               mContentId = "sGanX5w6uw";
          }

          mItemKey = itemKey;
          mType = itemType;
     }

     /**
      * Leaves size, hash and item key null, so their getters compute them on first use.
      */
     public Item(String absolutePath, Constants.BNRItemType itemType) {
          mAbsolutePath = absolutePath;
          mType = itemType;
          mContentId = "sGanX5w6uw";
     }

     public String getUserIndependentPath() throws InvalidObjectException {
          if(mUserIndependentPath == null || mUserIndependentPath.equals("")){
               // Drop the first path segments that depend on the user
               String[] arr = mAbsolutePath.split("/");
               // Split keeps the empty segment before the leading slash, so "/a/b/c/d/e.txt" gives
               // six parts and the result is "/d/e.txt". A path with four or fewer parts throws.
               // The result is not stored, so it is recomputed on each call.
               if(arr.length > 4) {
                    StringBuilder strB = new StringBuilder();
                    for(int i = 4; i < arr.length; ++i){
                         strB.append("/" + arr[i]);
                    }
                    return strB.toString();
               }
               throw new InvalidObjectException(mAbsolutePath);
          }
          return mUserIndependentPath;
     }

     public String getFileName() {
          // The returned name keeps its leading separator, e.g. "/x/y.jpg" gives "/y.jpg".
          return mAbsolutePath.substring(mAbsolutePath.lastIndexOf(File.separator));
     }

     public String getFileContentHash() {
          if (mHash == null || mHash.equals("")) {
               mHash = HashUtility.checksumContentsGenerator(mAbsolutePath);
          }

          return mHash;
     }

     public Long getSize() {
          if (mSize == null) {
               File f = new File(mAbsolutePath);
               mSize = f.length();
          }

          return mSize;
     }

     @Override
     public boolean equals(Object obj) {
          if (obj == null || !Item.class.isAssignableFrom(obj.getClass())) {
               return false;
          }

          final Item other = (Item) obj;

          try {
               if (other.getUserIndependentPath().equals(getUserIndependentPath())) {
                    // The == test matches the same string instance before equals is tried. An
                    // InvalidObjectException from either path falls through and makes the items
                    // unequal.
                    return (other.getFileContentHash() == getFileContentHash()) || (other.getFileContentHash().equals(getFileContentHash()));
               }
          } catch (InvalidObjectException e) {
          }

          return false;
     }

     public String getItemKey() {
          if (mItemKey == null || mItemKey.equals("")) {
               mItemKey = HashUtility.generateItemKey(mAbsolutePath);
          }
          return mItemKey;
     }

     public Long getLastModifiedTime() {
          File file = new File(mAbsolutePath);
          return file.lastModified();
     }

     public Long getDateTaken() {
          try {
               Path path = new File(mAbsolutePath).toPath();
               BasicFileAttributes attr = Files.readAttributes(path, BasicFileAttributes.class);
               return attr.creationTime().toMillis();
          } catch (IOException e) {
               // An unreadable file reports a creation time of 0.
               return Long.parseLong("0");
          }
     }

     public String getContentID() {
          return mContentId;
     }

     public Item getAdditionalItem(){return null;}
     public void setAdditionalItem(Item item){}
}
