/*
 * Supplies a Firebase encoders Configurator that pairs data classes with the shared ObjectEncoder
 * of a matching encoder class. configure makes one registerEncoder call per pair, passing the
 * class literal and that encoder's static zza field. Reading zza first initializes the encoder
 * class, so its static block has built its field descriptors before the instance is handed over.
 * Callers give the single public zza instance to an encoder builder, which calls configure on its
 * EncoderConfig.
 */
package com.google.android.gms.internal.mlkit_vision_label_custom;

import com.google.firebase.encoders.config.Configurator;
import com.google.firebase.encoders.config.EncoderConfig;

public final class zzid implements Configurator {
    /**
     * The only instance, since the constructor is private; it holds no fields, so configure
     * behaves the same on each call.
     */
    public static final Configurator zza = new zzid();

    @Override
    public final void configure(EncoderConfig encoderConfig) {
        // Pairings don't follow name order (zzjw goes to zzgg, zzmm to zzew), so check each pair
        // against the cast at the top of the encoder's encode method, because a mismatched pair
        // would make that cast throw ClassCastException.
        encoderConfig.registerEncoder(zzjw.class, zzgg.zza);
        encoderConfig.registerEncoder(zzlv.class, zzhv.zza);
        encoderConfig.registerEncoder(zzjx.class, zzgh.zza);
        encoderConfig.registerEncoder(zzkg.class, zzgj.zza);
        encoderConfig.registerEncoder(zzkc.class, zzgi.zza);
        encoderConfig.registerEncoder(zzke.class, zzgk.zza);
        encoderConfig.registerEncoder(zzix.class, zzfp.zza);
        encoderConfig.registerEncoder(zziw.class, zzfo.zza);
        encoderConfig.registerEncoder(zzjl.class, zzfz.zza);
        encoderConfig.registerEncoder(zzlr.class, zzhp.zza);
        // zziv overrides equals and hashCode, unlike the field-less classes registered near it
        // such as zziu, zziw and zzix.
        encoderConfig.registerEncoder(zziv.class, zzfn.zza);
        encoderConfig.registerEncoder(zziu.class, zzfm.zza);
        encoderConfig.registerEncoder(zzkm.class, zzgs.zza);
        encoderConfig.registerEncoder(zzmn.class, zzfv.zza);
        encoderConfig.registerEncoder(zzjh.class, zzfx.zza);
        encoderConfig.registerEncoder(zzjd.class, zzfu.zza);
        encoderConfig.registerEncoder(zzkn.class, zzgt.zza);
        encoderConfig.registerEncoder(zzlo.class, zzhm.zza);
        encoderConfig.registerEncoder(zzlp.class, zzhn.zza);
        encoderConfig.registerEncoder(zzkk.class, zzgq.zza);
        encoderConfig.registerEncoder(zzmm.class, zzew.zza);
        encoderConfig.registerEncoder(zzkl.class, zzgr.zza);
        encoderConfig.registerEncoder(zzkq.class, zzgu.zza);
        encoderConfig.registerEncoder(zzkz.class, zzgx.zza);
        encoderConfig.registerEncoder(zzkw.class, zzgw.zza);
        encoderConfig.registerEncoder(zzkt.class, zzgv.zza);
        encoderConfig.registerEncoder(zzle.class, zzhc.zza);
        encoderConfig.registerEncoder(zzlf.class, zzhd.zza);
        encoderConfig.registerEncoder(zzlh.class, zzhf.zza);
        encoderConfig.registerEncoder(zzlg.class, zzhe.zza);
        encoderConfig.registerEncoder(zzkj.class, zzgp.zza);
        encoderConfig.registerEncoder(zzli.class, zzhg.zza);
        encoderConfig.registerEncoder(zzlj.class, zzhh.zza);
        encoderConfig.registerEncoder(zzlk.class, zzhi.zza);
        encoderConfig.registerEncoder(zzll.class, zzhj.zza);
        encoderConfig.registerEncoder(zzln.class, zzhk.zza);
        encoderConfig.registerEncoder(zzlm.class, zzhl.zza);
        encoderConfig.registerEncoder(zzld.class, zzgy.zza);
        encoderConfig.registerEncoder(zzjp.class, zzge.zza);
        encoderConfig.registerEncoder(zzlb.class, zzha.zza);
        encoderConfig.registerEncoder(zzla.class, zzgz.zza);
        encoderConfig.registerEncoder(zzlc.class, zzhb.zza);
        encoderConfig.registerEncoder(zzlq.class, zzho.zza);
        // zzhz casts its input to zzlz and builds the sourceLanguage and targetLanguage
        // descriptors, numbered 1 and 2.
        encoderConfig.registerEncoder(zzlz.class, zzhz.zza);
        encoderConfig.registerEncoder(zzij.class, zzfb.zza);
        encoderConfig.registerEncoder(zzih.class, zzez.zza);
        encoderConfig.registerEncoder(zzig.class, zzey.zza);
        encoderConfig.registerEncoder(zzii.class, zzfa.zza);
        encoderConfig.registerEncoder(zzil.class, zzfd.zza);
        encoderConfig.registerEncoder(zzik.class, zzfc.zza);
        encoderConfig.registerEncoder(zzim.class, zzfe.zza);
        encoderConfig.registerEncoder(zzin.class, zzff.zza);
        encoderConfig.registerEncoder(zzio.class, zzfg.zza);
        encoderConfig.registerEncoder(zzip.class, zzfh.zza);
        encoderConfig.registerEncoder(zziq.class, zzfi.zza);
        encoderConfig.registerEncoder(zzdw.class, zzes.zza);
        encoderConfig.registerEncoder(zzdy.class, zzeu.zza);
        encoderConfig.registerEncoder(zzdx.class, zzet.zza);
        encoderConfig.registerEncoder(zzjn.class, zzgc.zza);
        // zziy, like zzie and zzif, declares no fields or methods of its own yet still gets an
        // encoder here.
        encoderConfig.registerEncoder(zziy.class, zzfq.zza);
        encoderConfig.registerEncoder(zzdb.class, zzea.zza);
        encoderConfig.registerEncoder(zzda.class, zzeb.zza);
        encoderConfig.registerEncoder(zzjb.class, zzfs.zza);
        encoderConfig.registerEncoder(zzdd.class, zzec.zza);
        encoderConfig.registerEncoder(zzdc.class, zzed.zza);
        encoderConfig.registerEncoder(zzdh.class, zzeg.zza);
        encoderConfig.registerEncoder(zzdg.class, zzeh.zza);
        encoderConfig.registerEncoder(zzdf.class, zzee.zza);
        encoderConfig.registerEncoder(zzde.class, zzef.zza);
        encoderConfig.registerEncoder(zzdn.class, zzei.zza);
        encoderConfig.registerEncoder(zzdl.class, zzej.zza);
        encoderConfig.registerEncoder(zzdp.class, zzek.zza);
        encoderConfig.registerEncoder(zzdo.class, zzel.zza);
        encoderConfig.registerEncoder(zzdv.class, zzeq.zza);
        encoderConfig.registerEncoder(zzdu.class, zzer.zza);
        encoderConfig.registerEncoder(zzdr.class, zzem.zza);
        encoderConfig.registerEncoder(zzdq.class, zzen.zza);
        encoderConfig.registerEncoder(zzdt.class, zzeo.zza);
        encoderConfig.registerEncoder(zzds.class, zzep.zza);
        encoderConfig.registerEncoder(zzmh.class, zzhs.zza);
        encoderConfig.registerEncoder(zzma.class, zzfr.zza);
        encoderConfig.registerEncoder(zzme.class, zzgo.zza);
        encoderConfig.registerEncoder(zzmd.class, zzgn.zza);
        encoderConfig.registerEncoder(zzmb.class, zzfw.zza);
        encoderConfig.registerEncoder(zzmg.class, zzhr.zza);
        encoderConfig.registerEncoder(zzmf.class, zzhq.zza);
        encoderConfig.registerEncoder(zzmi.class, zzht.zza);
        encoderConfig.registerEncoder(zzmc.class, zzga.zza);
        // These three pairs link to encoders whose casts match them: zzib for zzml (result, ok),
        // zzic for zzmk (numSamples, errorCode, metricResults) and zzia for zzmj (metric, result).
        encoderConfig.registerEncoder(zzml.class, zzib.zza);
        encoderConfig.registerEncoder(zzmk.class, zzic.zza);
        encoderConfig.registerEncoder(zzmj.class, zzia.zza);
        encoderConfig.registerEncoder(zzls.class, zzhu.zza);
        encoderConfig.registerEncoder(zzjm.class, zzgb.zza);
        encoderConfig.registerEncoder(zzjq.class, zzgf.zza);
        encoderConfig.registerEncoder(zzif.class, zzex.zza);
        encoderConfig.registerEncoder(zzji.class, zzfy.zza);
        encoderConfig.registerEncoder(zzjo.class, zzgd.zza);
        encoderConfig.registerEncoder(zzjc.class, zzft.zza);
        encoderConfig.registerEncoder(zzki.class, zzgm.zza);
        encoderConfig.registerEncoder(zzkh.class, zzgl.zza);
        encoderConfig.registerEncoder(zzcz.class, zzdz.zza);
        encoderConfig.registerEncoder(zzlw.class, zzhw.zza);
        encoderConfig.registerEncoder(zzly.class, zzhy.zza);
        encoderConfig.registerEncoder(zzlx.class, zzhx.zza);
        encoderConfig.registerEncoder(zzie.class, zzev.zza);
        encoderConfig.registerEncoder(zzit.class, zzfl.zza);
        encoderConfig.registerEncoder(zzis.class, zzfk.zza);
        encoderConfig.registerEncoder(zzir.class, zzfj.zza);
    }

    /**
     * Kept private so zza remains the sole instance.
     */
    private zzid() {
    }
}
