/*
 * Reads a limits.conf-style file into a list of Entry records, one for each line that matches the
 * domain, type, item and value columns. Lines that do not match, such as those beginning with #,
 * are skipped. parse reads the file at most once unless told not to use the cached result, and
 * iterator exposes the Entry objects.
 */
package com.ibm.ds.ia.install.util;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileReader;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class LimitsConf {

   public static final String LIMITS = "/etc/security/limits.conf";
   private static final Pattern LIMIT_REGEX = Pattern.compile("\\s*(\\w+|[@%]\\w+|\\*|%)\\s+(soft|hard|-)\\s+(\\w+)\\s+(.+?)\\s*$");

   private final List entries = new ArrayList();
   public final String filename;
   private boolean parsed = false;

   public LimitsConf()
   {
      this(LIMITS);
   }
   public LimitsConf(String path)
   {
      if (path == null)
         this.filename = LIMITS;
      else
         this.filename = path;
   }
   
   public void parse()
   {
     parse(true);
   }
   /**
    * parsed is set in finally, so even a failed read counts as done and parse() will not retry;
    * pass false to read the file again. A missing file leaves the list empty without error.
    */
   public void parse(boolean cacheResult) {
      if (parsed == false || cacheResult == false) {
         try {
            entries.clear();
            File limits = new File(filename);
            if (limits.isFile()) {
               BufferedReader fileReader = new BufferedReader(new FileReader(limits));
               String line = null;
               Matcher m = LIMIT_REGEX.matcher("");
               while ((line = fileReader.readLine()) != null) {
                  if ((m = m.reset(line)).matches()) {
                     Entry e = new Entry();
                     e.domain = m.group(1);
                     e.type = m.group(2);
                     e.item = m.group(3);
                     e.value =  m.group(4);
                     entries.add(e);
                  }
               }
               fileReader.close();
            }
         } catch (SecurityException e) {
            e.printStackTrace();
         } catch (FileNotFoundException e) {
            e.printStackTrace();
         } catch (IOException e) {
            e.printStackTrace();
         } finally {
            parsed = true;
         }
      }
   }

   public Iterator iterator()
   {
      return entries.iterator();
   }

   public static class Entry
   {
      String domain = null;
      String type = null;
      String item = null;
      String value = null;

      public String toString() {
         return domain + "\t" + type + "\t" + item + "\t" + value;
      }

      /**
       * Equality ignores value, so two lines with the same domain, type and item are equal even
       * when their limits differ; hashCode uses item alone, which stays consistent with this.
       */
      public boolean equals(Object o) {
         boolean ret = false;

         if (o != null && o instanceof Entry) {
            Entry target = (Entry)o;
            ret = item.equals(target.item) && 
            domain.equals(target.domain) && 
            type.equals(target.type);
         }

         return ret;
      }

      public int hashCode() {
         return item.hashCode();
      }
      
      public String getDomain()
      {
         return domain;
      }
      public String getItem()
      {
         return item;
      }
      public String getType()
      {
         return type;
      }
      public String getValue()
      {
         return value;
      }
   }
}
