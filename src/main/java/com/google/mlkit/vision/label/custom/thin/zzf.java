/*
 * Runs custom image labeling through a dynamically loaded labeler module, reading the model from
 * an app asset, an absolute file path or a content URI. `load` checks that the required optional
 * modules are installed and requests a download once if they are not. It then has the custom model
 * loader run with a callback and creates the remote labeler from the module, passing the open
 * model descriptor, its length and offset, the confidence threshold and the max result count.
 * `zze` loads on demand, initialises the labeler once, sends each image across and maps the
 * results to `ImageLabel`, taking names from the model's label file when one was read. `load`,
 * `release` and `zze` are synchronized on the instance, and timings and outcomes are reported to
 * event loggers.
 */
package com.google.mlkit.vision.label.custom.thin;

import android.content.Context;
import android.content.res.AssetFileDescriptor;
import android.os.ParcelFileDescriptor;
import android.os.RemoteException;
import android.os.SystemClock;
import android.util.Log;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.annotation.n0_2;
import androidx.annotation.o0_2;

import com.google.android.gms.common.GoogleApiAvailabilityLight;
import com.google.android.gms.common.internal.Preconditions;
import com.google.android.gms.dynamic.IObjectWrapper;
import com.google.android.gms.dynamic.ObjectWrapper;
import com.google.android.gms.dynamite.DynamiteModule;
import com.google.android.gms.internal.mlkit_vision_label_custom.zzbk;
import com.google.android.gms.internal.mlkit_vision_label_custom.zzdj;
import com.google.android.gms.internal.mlkit_vision_label_custom.zzdl;
import com.google.android.gms.internal.mlkit_vision_label_custom.zzjr;
import com.google.android.gms.internal.mlkit_vision_label_custom.zzjs;
import com.google.android.gms.internal.mlkit_vision_label_custom.zzjt;
import com.google.android.gms.internal.mlkit_vision_label_custom.zzju;
import com.google.android.gms.internal.mlkit_vision_label_custom.zzku;
import com.google.android.gms.internal.mlkit_vision_label_custom.zzkz;
import com.google.android.gms.internal.mlkit_vision_label_custom.zzmu;
import com.google.android.gms.internal.mlkit_vision_label_custom.zzna;
import com.google.android.gms.internal.mlkit_vision_label_custom.zznc;
import com.google.android.gms.internal.mlkit_vision_label_custom.zznd;
import com.google.android.gms.internal.mlkit_vision_label_custom.zznl;
import com.google.android.gms.internal.mlkit_vision_label_custom.zzno;
import com.google.android.gms.internal.mlkit_vision_label_custom.zznq;
import com.google.android.gms.internal.mlkit_vision_label_custom.zzns;
import com.google.android.gms.internal.mlkit_vision_label_custom.zznu;
import com.google.android.gms.internal.mlkit_vision_label_custom.zznw;
import com.google.mlkit.common.MlKitException;
import com.google.mlkit.common.internal.model.ModelUtils;
import com.google.mlkit.common.model.LocalModel;
import com.google.mlkit.common.sdkinternal.MLTask;
import com.google.mlkit.common.sdkinternal.MLTaskExecutor;
import com.google.mlkit.common.sdkinternal.MLTaskInput;
import com.google.mlkit.common.sdkinternal.MlKitContext;
import com.google.mlkit.common.sdkinternal.OptionalModuleUtils;
import com.google.mlkit.common.sdkinternal.model.CustomModelLoader;
import com.google.mlkit.vision.common.InputImage;
import com.google.mlkit.vision.common.internal.AutoMLModelUtils;
import com.google.mlkit.vision.common.internal.CommonConvertUtils;
import com.google.mlkit.vision.common.internal.ImageUtils;
import com.google.mlkit.vision.label.ImageLabel;
import com.google.mlkit.vision.label.custom.CustomImageLabelerOptions;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

public final class zzf extends MLTask {
   // True until a detection has run since start-up or the last release.
   @n0_2
   static boolean zza = true;
   private final zzna zzf;
   private final Context zzd;
   private boolean zzi;
   private final CustomImageLabelerOptions zze;
   @Nullable
   private zznq zzp;
   /**
    * Whether the labeler's init call has succeeded since the last load; `release` clears it so the
    * next detection calls init again.
    */
   private boolean zzk;
   private final zznc zzg_2;
   @n0_2
   zzkz zzb;
   /**
    * Label names indexed by the label index the module reports; while empty, the module's own
    * label text is used.
    */
   private List zzo = new ArrayList();
   @Nullable
   private ParcelFileDescriptor zzj_2;
   /**
    * Byte offset of the model inside the descriptor; this is 0 for a plain file.
    */
   private long zzm;
   /**
    * Model length in bytes as passed to the labeler creator.
    */
   private long zzl;
   private final CustomModelLoader zzh;
   /**
    * Time in ms spent collecting model logging info in `zzh`, reported as the model load time.
    */
   private long zzn = 0L;
   private static final zzbk zzc_2 = zzbk.zzl("com.google.android.gms.vision.custom.ica", "com.google.android.gms.tflite_dynamite");

   zzf(@NonNull MlKitContext context2, @NonNull CustomImageLabelerOptions customImageLabelerOptions) {

      this.zzf = zznl.zzb("play-services-mlkit-image-labeling-custom");
      Preconditions.checkNotNull(context2, "Context can not be null");
      Preconditions.checkNotNull(customImageLabelerOptions, "ImageLabelerOptions can not be null");
      this.zzd = context2.getApplicationContext();
      this.zze = customImageLabelerOptions;
      this.zzg_2 = zznc.zza(context2.getApplicationContext());
      this.zzb = zzg.zza(customImageLabelerOptions, (ModelUtils.ModelLoggingInfo)null);
      this.zzh = CustomModelLoader.getInstance(context2, customImageLabelerOptions.getLocalModel(), customImageLabelerOptions.getRemoteModel());
   }

   /**
    * Closing is a no-op when no descriptor is held. If close fails, the failure is only logged and
    * the field keeps its value.
    */
   private final void zzi() {
      try {
         ParcelFileDescriptor modelFileDescriptor = this.zzj_2;
         if (modelFileDescriptor != null) {
            modelFileDescriptor.close();
            this.zzj_2 = null;
         }

      } catch (IOException e) {
         Log.e("CustomImageLabelerTask", "Failed to close asset model file.");
      }
   }

   @o0_2
   private final void zzj(zzjs modelType, InputImage image, List results, long startElapsedRealtime) {
      // Holds a duration, not a start time: a start of 1000 and a current clock of 1045 give 45
      // ms.
      long startElapsedRealtime1 =SystemClock.elapsedRealtime()- startElapsedRealtime;
      zzna eventLogger2 = this.zzf;
      zzd detectionLogTask = new zzd(this, startElapsedRealtime1, modelType, image, results);
      eventLogger2.zzb(detectionLogTask, zzjt.CUSTOM_IMAGE_LABEL_DETECT);
      zzdj keyBuilder = new zzdj();
      keyBuilder.zza(this.zzb);
      keyBuilder.zzb(modelType);
      // Whether this is the first detection since start-up or release, so cold and warm runs are
      // keyed apart in the aggregated stats.
      keyBuilder.zzc(zza);
      zzdl key = keyBuilder.zzd();
      zzc executionMode = zzc.zza;
      zzna eventLogger = this.zzf;
      zzjt aggregatedCustomImageLabelDetection = zzjt.AGGREGATED_CUSTOM_IMAGE_LABEL_DETECTION;
      // Aggregated logging is handed to the worker thread executor so the caller does not wait on
      // it.
      MLTaskExecutor.workerThreadExecutor().execute(new zzmu(eventLogger, aggregatedCustomImageLabelDetection, key, startElapsedRealtime1, executionMode, null));
      long currentTimeMillis =System.currentTimeMillis();
      // The wall-clock start is estimated as the current time minus the measured duration.
      this.zzg_2.zzc(24315, modelType.zza(), currentTimeMillis- startElapsedRealtime1, currentTimeMillis);
   }

   /**
    * Logs a load outcome, with total latency measured from `loadStartTime` to now and the model
    * load time reported separately.
    */
   private final void zzk(zzjs modelType, long loadStartTime, long modelLoadTimeMs) {
      long startElapsedRealtime =SystemClock.elapsedRealtime();
      zzna eventLogger = this.zzf;
      zzju thinLoadEvent = new zzju();
      thinLoadEvent.zze(zzjr.TYPE_THIN);
      zzku eventDetails = new zzku();
      eventDetails.zzb(this.zzb);
      eventDetails.zzc(zzbk.zzk(modelType));
      eventDetails.zze(startElapsedRealtime- loadStartTime);
      eventDetails.zzd(modelLoadTimeMs);
      thinLoadEvent.zzi(eventDetails.zzf());
      eventLogger.zze(zznd.zzd(thinLoadEvent), zzjt.CUSTOM_IMAGE_LABEL_LOAD);
   }

   @Override
   @o0_2
   public final synchronized void load() throws MlKitException {
      // An existing labeler makes `load` a no-op; `release` nulls it so a later call loads again.
      if (this.zzp != null) {
      } else {
         long startElapsedRealtime =SystemClock.elapsedRealtime();
         if (!OptionalModuleUtils.areAllRequiredModulesAvailable(this.zzd, zzc_2)) {
            // The download is requested only once per instance, since `release` does not reset
            // this flag, but the exception is thrown on every call until the modules are present.
            if (!this.zzi) {
               OptionalModuleUtils.requestDownload(this.zzd, zzbk.zzl("custom_ica", "tflite_dynamite"));
               this.zzi = true;
            }

            zzk(zzjs.OPTIONAL_MODULE_NOT_AVAILABLE, startElapsedRealtime, 0L);
            throw new MlKitException("Waiting for the custom ICA optional module to be downloaded. Please wait.", 14);
         }

         // The callback gets the load start time so its own logging can use the same start point.
         this.zzh.load(new zze(this, startElapsedRealtime));

         try {
            DynamiteModule.VersionPolicy policy = DynamiteModule.PREFER_REMOTE;
            // The descriptor must already be set at this point, or `checkNotNull` throws before
            // the creator is called.
            this.zzp = zzns.zza(DynamiteModule.load(this.zzd, policy, "com.google.android.gms.vision.custom.ica").instantiate("com.google.android.gms.vision.custom.label.CustomImageLabelerCreator")).zzd(ObjectWrapper.wrap(this.zzd), Preconditions.checkNotNull(this.zzj_2), this.zzl, this.zzm, new zznw(this.zze.getConfidenceThreshold(), this.zze.getMaxResultCount()));
         } catch (DynamiteModule.LoadingException e) {
            zzk(zzjs.OPTIONAL_MODULE_NOT_AVAILABLE, startElapsedRealtime, this.zzn);
            throw new MlKitException("Waiting for the custom ICA optional module to be downloaded. Please wait.", 14, e);
         } catch (RemoteException e) {
            zzk(zzjs.OPTIONAL_MODULE_CREATE_ERROR, startElapsedRealtime, this.zzn);
            throw new MlKitException("Failed to create image labeler.", 13, e);
         } finally {
            // Runs on success and on every failure, so the descriptor never outlives a load
            // attempt.
            this.zzi();
         }

         zzk(zzjs.NO_ERROR, startElapsedRealtime, this.zzn);
      }
   }

   @Override
   @o0_2
   public final synchronized void release() {
      // The next detection is counted as a first run again.
      zza = true;
      zznq imageLabeler = this.zzp;
      if (imageLabeler != null) {
         try {
            imageLabeler.zzf();
         } catch (RemoteException e) {
            Log.e("CustomImageLabelerTask", "Failed to release image labeler.");
         }

         // Cleared even if the remote release failed, so the next use creates a fresh labeler.
         this.zzp = null;
      }

      this.zzk = false;
      this.zzi();
      zzna eventLogger = this.zzf;
      zzju thinLoadEvent = new zzju();
      thinLoadEvent.zze(zzjr.TYPE_THIN);
      eventLogger.zze(zznd.zzd(thinLoadEvent), zzjt.CUSTOM_IMAGE_LABEL_CLOSE);
   }

   @Override
   @o0_2
   public final Object run(MLTaskInput inputWithFallback) throws MlKitException {
      // The input is cast straight to `InputImage`; any other input type throws
      // `ClassCastException`.
      return this.zze((InputImage)inputWithFallback);
   }

   @o0_2
   public final synchronized List zze(InputImage image) throws MlKitException {
      Preconditions.checkNotNull(image, "Mobile vision input can not be null");
      // Play services builds below this version are rejected before anything is loaded.
      if (GoogleApiAvailabilityLight.getInstance().getApkVersion(this.zzd) < 211500000) {
         throw new MlKitException("Custom Image Labeling Module is not supported on current google play service version, please upgrade", 14);
      }
      else{
         long startElapsedRealtime =SystemClock.elapsedRealtime();
         if (this.zzp == null) {
            this.load();
         }

         zznq imageLabeler = Preconditions.checkNotNull(this.zzp);
         // Init runs once per loaded labeler; a failure leaves the flag false, so the next call
         // retries it.
         if (!this.zzk) {
            long currentTimeMillis =SystemClock.elapsedRealtime();
            try {
               imageLabeler.zze();
               this.zzk = true;
            } catch (RemoteException e) {
               this.zzk(zzjs.OPTIONAL_MODULE_INIT_ERROR, currentTimeMillis, this.zzn);
               throw new MlKitException("Failed to init image labeler.", 13, e);
            }
         }

         // Rotation is converted to the form the module expects, and the current elapsed time is
         // passed along with the image size and format.
         zzno imageMetadata = new zzno(image.getFormat(), image.getWidth(), image.getHeight(), CommonConvertUtils.convertToMVRotation(image.getRotationDegrees()),SystemClock.elapsedRealtime());
         IObjectWrapper imageDataWrapper = ImageUtils.getInstance().getImageDataWrapper(image);
         List list;
         try {
            List labels = imageLabeler.zzd(imageDataWrapper, imageMetadata);
            list = new ArrayList<>();
            // With no label file, each label keeps the text, confidence, index and fourth value
            // the module returned.
            if (this.zzo.isEmpty()) {
               for (zznu mobileVisionLabel : (List<zznu>) labels) {
                  list.add(new ImageLabel(mobileVisionLabel.zzd(), mobileVisionLabel.zza(), mobileVisionLabel.zzb(), mobileVisionLabel.zzc()));
               }
            } else {
               // Labels from the model's label file replace the ones reported by the module.
               for (zznu mobileVisionLabel : (List<zznu>) labels) {
                  // The module's index is used both to look up the name and as the label index; an
                  // index past the end of the label list throws `IndexOutOfBoundsException`.
                  int index = mobileVisionLabel.zzb();
                  list.add(new ImageLabel((String)this.zzo.get(index), mobileVisionLabel.zza(), index, mobileVisionLabel.zzc()));
               }
            }

            this.zzj(zzjs.NO_ERROR, image, list, startElapsedRealtime);
            // Set only after the detection has been logged, so the logged event still records
            // whether this was the first run.
            zza = false;
         } catch (RemoteException e) {
            // A failed inference is logged with an empty result list before the exception is
            // thrown.
            this.zzj(zzjs.OPTIONAL_MODULE_INFERENCE_ERROR, image, zzbk.zzj(), startElapsedRealtime);
            zza = false;
            throw new MlKitException("Failed to run image labeler.", 13, e);
         }

         return list;
      }
   }

   @n0_2
   final void zzh(LocalModel model) throws MlKitException {
      try {
         AssetFileDescriptor assetFileDescriptor;
         if (model.getAssetFilePath() != null) {
            String[] modelAndLabelFilePaths = AutoMLModelUtils.getModelAndLabelFilePaths(this.zzd, model, true);
            String modelFilePath = modelAndLabelFilePaths[0];
            String labelFilePath = modelAndLabelFilePaths[1];
            if (!labelFilePath.isEmpty()) {
               this.zzo = AutoMLModelUtils.readLabelsFile(this.zzd, labelFilePath, true);
            }

            assetFileDescriptor = this.zzd.getAssets().openFd(modelFilePath);
            this.zzj_2 = assetFileDescriptor.getParcelFileDescriptor();
            // For assets, the declared length and start offset locate the model inside the APK's
            // asset file.
            this.zzl = assetFileDescriptor.getDeclaredLength();
            this.zzm = assetFileDescriptor.getStartOffset();
         } else if (model.getAbsoluteFilePath() != null) {
            String[] modelAndLabelFilePaths = AutoMLModelUtils.getModelAndLabelFilePaths(this.zzd, model, false);
            String modelFilePath = modelAndLabelFilePaths[0];
            String labelFilePath = modelAndLabelFilePaths[1];
            if (!labelFilePath.isEmpty()) {
               this.zzo = AutoMLModelUtils.readLabelsFile(this.zzd, labelFilePath, false);
            }

            File file = new File(modelFilePath);
            // 268435456 is ParcelFileDescriptor.MODE_READ_ONLY.
            this.zzj_2 = ParcelFileDescriptor.open(file, 268435456);
            this.zzl = file.length();
            this.zzm = 0L;
         } else {
            assetFileDescriptor = com.google.android.gms.internal.mlkit_vision_label_custom.zzj.zza(this.zzd, Preconditions.checkNotNull(model.getUri()), "r");
            this.zzj_2 = assetFileDescriptor.getParcelFileDescriptor();
            // A URI source uses the descriptor's reported length and start offset.
            this.zzl = assetFileDescriptor.getLength();
            this.zzm = assetFileDescriptor.getStartOffset();
         }

         long startElapsedRealtime =SystemClock.elapsedRealtime();
         ModelUtils.ModelLoggingInfo modelLoggingInfo = ModelUtils.getModelLoggingInfo(this.zzd, model);
         this.zzb = zzg.zza(this.zze, modelLoggingInfo);
         // Only the logging-info step is timed here, not the opening of the file.
         this.zzn =SystemClock.elapsedRealtime()- startElapsedRealtime;
      } catch (IOException cause) {
         // Any I/O failure from reading labels or opening the file becomes this exception, which
         // can leave fields set by steps that already ran.
         throw new MlKitException("Local model file can not be opened, please check the file path.", 5, cause);
      }
   }

   /**
    * Static accessors give other classes in this package access to private state and to the
    * private `zzi` and `zzk` helpers.
    */
   static long zzc(zzf task) {
      return task.zzn;
   }

   static CustomImageLabelerOptions zzd(zzf task) {
      return task.zze;
   }

   static void zzf(zzf task) {
      task.zzi();
   }

   static void zzg(zzf task, zzjs modelType, long loadStartTime, long modelLoadTimeMs) {
      task.zzk(modelType, loadStartTime, modelLoadTimeMs);
   }
}
