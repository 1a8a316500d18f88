package protocol;

import com.google.protobuf.ByteString;
import com.google.protobuf.CodedInputStream;
import com.google.protobuf.ExtensionRegistryLite;
import com.google.protobuf.GeneratedMessageLite;
import com.google.protobuf.Internal;
import com.google.protobuf.InvalidProtocolBufferException;
import com.google.protobuf.MessageLiteOrBuilder;
import com.google.protobuf.Parser;

import fi.polar.remote.representation.protobuf.Types;

import java.io.IOException;
import java.io.InputStream;
import java.nio.ByteBuffer;

public final class PftpRequest {
    private PftpRequest() {
    }

    public static void registerAllExtensions(ExtensionRegistryLite registry) {
    }

    public interface PbPFtpSetLocalTimeParamsOrBuilder extends MessageLiteOrBuilder {
        boolean hasDate();

        Types.PbDate getDate();

        boolean hasTime();

        Types.PbTime getTime();

        boolean hasTzOffset();

        int getTzOffset();
    }

    public static final class PbPFtpSetLocalTimeParams extends GeneratedMessageLite<PbPFtpSetLocalTimeParams, PbPFtpSetLocalTimeParams.Builder> implements PbPFtpSetLocalTimeParamsOrBuilder {
        public static final int DATE_FIELD_NUMBER = 1;
        private static final PbPFtpSetLocalTimeParams DEFAULT_INSTANCE;
        public static final int TIME_FIELD_NUMBER = 2;
        public static final int TZ_OFFSET_FIELD_NUMBER = 3;
        private static volatile Parser<PbPFtpSetLocalTimeParams> PARSER;
        private int bitField0_;
        private Types.PbDate date_;
        private Types.PbTime time_;
        private int tzOffset_;
        // 2 = initialization not checked yet
        private byte memoizedIsInitialized = 2;

        private PbPFtpSetLocalTimeParams() {
        }

        public boolean hasDate() {
            return (this.bitField0_ & 1) != 0;
        }

        public Types.PbDate getDate() {
            Types.PbDate pbDate = this.date_;
            return pbDate == null ? Types.PbDate.getDefaultInstance() : pbDate;
        }

        private void setDate(Types.PbDate pbDate) {
            pbDate.getClass();
            this.date_ = pbDate;
            this.bitField0_ |= 1;
        }

        private void mergeDate(Types.PbDate pbDate) {
            pbDate.getClass();
            Types.PbDate currentDate = this.date_;
            if (currentDate == null || currentDate == Types.PbDate.getDefaultInstance()) {
                this.date_ = pbDate;
            } else {
                this.date_ = Types.PbDate.newBuilder(this.date_).mergeFrom(pbDate).buildPartial();
            }
            this.bitField0_ |= 1;
        }

        private void clearDate() {
            this.date_ = null;
            this.bitField0_ &= -2;
        }

        public boolean hasTime() {
            return (this.bitField0_ & 2) != 0;
        }

        public Types.PbTime getTime() {
            Types.PbTime pbTime = this.time_;
            return pbTime == null ? Types.PbTime.getDefaultInstance() : pbTime;
        }

        private void setTime(Types.PbTime pbTime) {
            pbTime.getClass();
            this.time_ = pbTime;
            this.bitField0_ |= 2;
        }

        private void mergeTime(Types.PbTime pbTime) {
            pbTime.getClass();
            Types.PbTime currentTime = this.time_;
            if (currentTime == null || currentTime == Types.PbTime.getDefaultInstance()) {
                this.time_ = pbTime;
            } else {
                this.time_ = Types.PbTime.newBuilder(this.time_).mergeFrom(pbTime).buildPartial();
            }
            this.bitField0_ |= 2;
        }

        private void clearTime() {
            this.time_ = null;
            this.bitField0_ &= -3;
        }

        public boolean hasTzOffset() {
            return (this.bitField0_ & 4) != 0;
        }

        public int getTzOffset() {
            return this.tzOffset_;
        }

        private void setTzOffset(int value) {
            this.bitField0_ |= 4;
            this.tzOffset_ = value;
        }

        private void clearTzOffset() {
            this.bitField0_ &= -5;
            this.tzOffset_ = 0;
        }

        public static PbPFtpSetLocalTimeParams parseFrom(ByteBuffer byteBuffer) throws InvalidProtocolBufferException {
            return GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, byteBuffer);
        }

        public static PbPFtpSetLocalTimeParams parseFrom(ByteBuffer byteBuffer, ExtensionRegistryLite extensionRegistryLite) throws InvalidProtocolBufferException {
            return GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, byteBuffer, extensionRegistryLite);
        }

        public static PbPFtpSetLocalTimeParams parseFrom(ByteString byteString) throws InvalidProtocolBufferException {
            return GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, byteString);
        }

        public static PbPFtpSetLocalTimeParams parseFrom(ByteString byteString, ExtensionRegistryLite extensionRegistryLite) throws InvalidProtocolBufferException {
            return GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, byteString, extensionRegistryLite);
        }

        public static PbPFtpSetLocalTimeParams parseFrom(byte[] data) throws InvalidProtocolBufferException {
            return GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, data);
        }

        public static PbPFtpSetLocalTimeParams parseFrom(byte[] data, ExtensionRegistryLite extensionRegistryLite) throws InvalidProtocolBufferException {
            return GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, data, extensionRegistryLite);
        }

        public static PbPFtpSetLocalTimeParams parseFrom(InputStream inputStream) throws IOException {
            return GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, inputStream);
        }

        public static PbPFtpSetLocalTimeParams parseFrom(InputStream inputStream, ExtensionRegistryLite extensionRegistryLite) throws IOException {
            return GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, inputStream, extensionRegistryLite);
        }

        public static PbPFtpSetLocalTimeParams parseDelimitedFrom(InputStream inputStream) throws IOException {
            return parseDelimitedFrom(DEFAULT_INSTANCE, inputStream);
        }

        public static PbPFtpSetLocalTimeParams parseDelimitedFrom(InputStream inputStream, ExtensionRegistryLite extensionRegistryLite) throws IOException {
            return parseDelimitedFrom(DEFAULT_INSTANCE, inputStream, extensionRegistryLite);
        }

        public static PbPFtpSetLocalTimeParams parseFrom(CodedInputStream codedInputStream) throws IOException {
            return GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, codedInputStream);
        }

        public static PbPFtpSetLocalTimeParams parseFrom(CodedInputStream codedInputStream, ExtensionRegistryLite extensionRegistryLite) throws IOException {
            return GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, codedInputStream, extensionRegistryLite);
        }

        public static Builder newBuilder() {
            return DEFAULT_INSTANCE.createBuilder();
        }

        public static Builder newBuilder(PbPFtpSetLocalTimeParams pbPFtpSetLocalTimeParams) {
            return DEFAULT_INSTANCE.createBuilder(pbPFtpSetLocalTimeParams);
        }

        public static final class Builder extends GeneratedMessageLite.Builder<PbPFtpSetLocalTimeParams, Builder> implements PbPFtpSetLocalTimeParamsOrBuilder {
            private Builder() {
                super(PbPFtpSetLocalTimeParams.DEFAULT_INSTANCE);
            }

            public boolean hasDate() {
                return this.instance.hasDate();
            }

            public Types.PbDate getDate() {
                return this.instance.getDate();
            }

            public Builder setDate(Types.PbDate pbDate) {
                copyOnWrite();
                this.instance.setDate(pbDate);
                return this;
            }

            public Builder setDate(Types.PbDate.Builder builder) {
                copyOnWrite();
                this.instance.setDate(builder.build());
                return this;
            }

            public Builder mergeDate(Types.PbDate pbDate) {
                copyOnWrite();
                this.instance.mergeDate(pbDate);
                return this;
            }

            public Builder clearDate() {
                copyOnWrite();
                this.instance.clearDate();
                return this;
            }

            public boolean hasTime() {
                return this.instance.hasTime();
            }

            public Types.PbTime getTime() {
                return this.instance.getTime();
            }

            public Builder setTime(Types.PbTime pbTime) {
                copyOnWrite();
                this.instance.setTime(pbTime);
                return this;
            }

            public Builder setTime(Types.PbTime.Builder builder) {
                copyOnWrite();
                this.instance.setTime(builder.build());
                return this;
            }

            public Builder mergeTime(Types.PbTime pbTime) {
                copyOnWrite();
                this.instance.mergeTime(pbTime);
                return this;
            }

            public Builder clearTime() {
                copyOnWrite();
                this.instance.clearTime();
                return this;
            }

            public boolean hasTzOffset() {
                return this.instance.hasTzOffset();
            }

            public int getTzOffset() {
                return this.instance.getTzOffset();
            }

            public Builder setTzOffset(int value) {
                copyOnWrite();
                this.instance.setTzOffset(value);
                return this;
            }

            public Builder clearTzOffset() {
                copyOnWrite();
                this.instance.clearTzOffset();
                return this;
            }
        }

        protected final Object dynamicMethod(MethodToInvoke methodToInvoke, Object arg0, Object arg1) {
            switch (methodToInvoke) {
                case NEW_MUTABLE_INSTANCE:
                    return new PbPFtpSetLocalTimeParams();
                case NEW_BUILDER:
                    return new Builder();
                case BUILD_MESSAGE_INFO:
                    return newMessageInfo(DEFAULT_INSTANCE, "\u0001\u0003\0\u0001\u0001\u0003\u0003\0\0\u0002\u0001\u1509\0\u0002\u1509\u0001\u0003\u1004\u0002", new Object[]{"bitField0_", "date_", "time_", "tzOffset_"});
                case GET_DEFAULT_INSTANCE:
                    return DEFAULT_INSTANCE;
                case GET_PARSER:
                    Parser<PbPFtpSetLocalTimeParams> parser = PARSER;
                    if (parser == null) {
                        synchronized (PbPFtpSetLocalTimeParams.class) {
                            parser = PARSER;
                            if (parser == null) {
                                parser = new DefaultInstanceBasedParser<>(DEFAULT_INSTANCE);
                                PARSER = parser;
                            }
                        }
                    }
                    return parser;
                case GET_MEMOIZED_IS_INITIALIZED:
                    return memoizedIsInitialized;
                case SET_MEMOIZED_IS_INITIALIZED:
                    memoizedIsInitialized = (byte) (arg0 == null ? 0 : 1);
                    return null;
                default:
                    throw new UnsupportedOperationException();
            }
        }

        static {
            PbPFtpSetLocalTimeParams pbPFtpSetLocalTimeParams = new PbPFtpSetLocalTimeParams();
            DEFAULT_INSTANCE = pbPFtpSetLocalTimeParams;
            GeneratedMessageLite.registerDefaultInstance(PbPFtpSetLocalTimeParams.class, pbPFtpSetLocalTimeParams);
        }

        public static PbPFtpSetLocalTimeParams getDefaultInstance() {
            return DEFAULT_INSTANCE;
        }

        public static Parser<PbPFtpSetLocalTimeParams> parser() {
            return DEFAULT_INSTANCE.getParserForType();
        }
    }

    public enum PbPFtpQuery implements Internal.EnumLite {
        SET_LOCAL_TIME(3),
        REQUEST_START_RECORDING(14),
        REQUEST_STOP_RECORDING(15),
        REQUEST_RECORDING_STATUS(16);
        
        public static final int REQUEST_RECORDING_STATUS_VALUE = 16;
        public static final int REQUEST_START_RECORDING_VALUE = 14;
        public static final int REQUEST_STOP_RECORDING_VALUE = 15;
        public static final int SET_LOCAL_TIME_VALUE = 3;
        private static final Internal.EnumLiteMap<PbPFtpQuery> internalValueMap = new Internal.EnumLiteMap<PbPFtpQuery>() {
            public PbPFtpQuery findValueByNumber(int number) {
                return PbPFtpQuery.forNumber(number);
            }
        };
        private final int value;

        private static final class PbPFtpQueryVerifier implements Internal.EnumVerifier {
            static final Internal.EnumVerifier INSTANCE = new PbPFtpQueryVerifier();

            private PbPFtpQueryVerifier() {
            }

            public boolean isInRange(int number) {
                return PbPFtpQuery.forNumber(number) != null;
            }
        }

        public static Internal.EnumLiteMap<PbPFtpQuery> internalGetValueMap() {
            return internalValueMap;
        }

        public static Internal.EnumVerifier internalGetVerifier() {
            return PbPFtpQueryVerifier.INSTANCE;
        }

        public final int getNumber() {
            return this.value;
        }

        @Deprecated
        public static PbPFtpQuery valueOf(int number) {
            return forNumber(number);
        }

        public static PbPFtpQuery forNumber(int number) {
            if (number == 3) {
                return SET_LOCAL_TIME;
            }
            switch (number) {
                case 14:
                    return REQUEST_START_RECORDING;
                case 15:
                    return REQUEST_STOP_RECORDING;
                case 16:
                    return REQUEST_RECORDING_STATUS;
                default:
                    return null;
            }
        }

        private PbPFtpQuery(int value) {
            this.value = value;
        }
    }

    public interface PbPFtpRequestStartRecordingParamsOrBuilder extends MessageLiteOrBuilder {
        Types.PbDuration getRecordingInterval();

        String getSampleDataIdentifier();

        ByteString getSampleDataIdentifierBytes();

        Types.PbSampleType getSampleType();

        boolean hasRecordingInterval();

        boolean hasSampleDataIdentifier();

        boolean hasSampleType();
    }

    public static final class PbPFtpRequestStartRecordingParams extends GeneratedMessageLite<PbPFtpRequestStartRecordingParams, PbPFtpRequestStartRecordingParams.Builder> implements PbPFtpRequestStartRecordingParamsOrBuilder {
        private static final PbPFtpRequestStartRecordingParams DEFAULT_INSTANCE;
        public static final int RECORDING_INTERVAL_FIELD_NUMBER = 2;
        public static final int SAMPLE_DATA_IDENTIFIER_FIELD_NUMBER = 3;
        public static final int SAMPLE_TYPE_FIELD_NUMBER = 1;
        private static volatile Parser<PbPFtpRequestStartRecordingParams> PARSER;
        private int bitField0_;
        private Types.PbDuration recordingInterval_;
        // 2 = initialization not checked yet
        private byte memoizedIsInitialized = 2;
        private String sampleDataIdentifier_ = "";
        private int sampleType_ = 1;

        private PbPFtpRequestStartRecordingParams() {
        }

        public boolean hasSampleType() {
            return (this.bitField0_ & 1) != 0;
        }

        public Types.PbSampleType getSampleType() {
            Types.PbSampleType result = Types.PbSampleType.forNumber(this.sampleType_);
            return result == null ? Types.PbSampleType.SAMPLE_TYPE_HEART_RATE : result;
        }

        private void setSampleType(Types.PbSampleType pbSampleType) {
            this.sampleType_ = pbSampleType.getNumber();
            this.bitField0_ |= 1;
        }

        private void clearSampleType() {
            this.bitField0_ &= -2;
            this.sampleType_ = 1;
        }

        public boolean hasRecordingInterval() {
            return (this.bitField0_ & 2) != 0;
        }

        public Types.PbDuration getRecordingInterval() {
            Types.PbDuration pbDuration = this.recordingInterval_;
            return pbDuration == null ? Types.PbDuration.getDefaultInstance() : pbDuration;
        }

        private void setRecordingInterval(Types.PbDuration pbDuration) {
            pbDuration.getClass();
            this.recordingInterval_ = pbDuration;
            this.bitField0_ |= 2;
        }

        private void mergeRecordingInterval(Types.PbDuration pbDuration) {
            pbDuration.getClass();
            Types.PbDuration currentInterval = this.recordingInterval_;
            if (currentInterval == null || currentInterval == Types.PbDuration.getDefaultInstance()) {
                this.recordingInterval_ = pbDuration;
            } else {
                this.recordingInterval_ = Types.PbDuration.newBuilder(this.recordingInterval_).mergeFrom(pbDuration).buildPartial();
            }
            this.bitField0_ |= 2;
        }

        private void clearRecordingInterval() {
            this.recordingInterval_ = null;
            this.bitField0_ &= -3;
        }

        public boolean hasSampleDataIdentifier() {
            return (this.bitField0_ & 4) != 0;
        }

        public String getSampleDataIdentifier() {
            return this.sampleDataIdentifier_;
        }

        public ByteString getSampleDataIdentifierBytes() {
            return ByteString.copyFromUtf8(this.sampleDataIdentifier_);
        }

        private void setSampleDataIdentifier(String value) {
            value.getClass();
            this.bitField0_ |= 4;
            this.sampleDataIdentifier_ = value;
        }

        private void clearSampleDataIdentifier() {
            this.bitField0_ &= -5;
            this.sampleDataIdentifier_ = getDefaultInstance().getSampleDataIdentifier();
        }

        private void setSampleDataIdentifierBytes(ByteString byteString) {
            this.sampleDataIdentifier_ = byteString.toStringUtf8();
            this.bitField0_ |= 4;
        }

        public static PbPFtpRequestStartRecordingParams parseFrom(ByteBuffer byteBuffer) throws InvalidProtocolBufferException {
            return GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, byteBuffer);
        }

        public static PbPFtpRequestStartRecordingParams parseFrom(ByteBuffer byteBuffer, ExtensionRegistryLite extensionRegistryLite) throws InvalidProtocolBufferException {
            return GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, byteBuffer, extensionRegistryLite);
        }

        public static PbPFtpRequestStartRecordingParams parseFrom(ByteString byteString) throws InvalidProtocolBufferException {
            return GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, byteString);
        }

        public static PbPFtpRequestStartRecordingParams parseFrom(ByteString byteString, ExtensionRegistryLite extensionRegistryLite) throws InvalidProtocolBufferException {
            return GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, byteString, extensionRegistryLite);
        }

        public static PbPFtpRequestStartRecordingParams parseFrom(byte[] data) throws InvalidProtocolBufferException {
            return GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, data);
        }

        public static PbPFtpRequestStartRecordingParams parseFrom(byte[] data, ExtensionRegistryLite extensionRegistryLite) throws InvalidProtocolBufferException {
            return GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, data, extensionRegistryLite);
        }

        public static PbPFtpRequestStartRecordingParams parseFrom(InputStream inputStream) throws IOException {
            return GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, inputStream);
        }

        public static PbPFtpRequestStartRecordingParams parseFrom(InputStream inputStream, ExtensionRegistryLite extensionRegistryLite) throws IOException {
            return GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, inputStream, extensionRegistryLite);
        }

        public static PbPFtpRequestStartRecordingParams parseDelimitedFrom(InputStream inputStream) throws IOException {
            return parseDelimitedFrom(DEFAULT_INSTANCE, inputStream);
        }

        public static PbPFtpRequestStartRecordingParams parseDelimitedFrom(InputStream inputStream, ExtensionRegistryLite extensionRegistryLite) throws IOException {
            return parseDelimitedFrom(DEFAULT_INSTANCE, inputStream, extensionRegistryLite);
        }

        public static PbPFtpRequestStartRecordingParams parseFrom(CodedInputStream codedInputStream) throws IOException {
            return GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, codedInputStream);
        }

        public static PbPFtpRequestStartRecordingParams parseFrom(CodedInputStream codedInputStream, ExtensionRegistryLite extensionRegistryLite) throws IOException {
            return GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, codedInputStream, extensionRegistryLite);
        }

        public static Builder newBuilder() {
            return DEFAULT_INSTANCE.createBuilder();
        }

        public static Builder newBuilder(PbPFtpRequestStartRecordingParams pbPFtpRequestStartRecordingParams) {
            return DEFAULT_INSTANCE.createBuilder(pbPFtpRequestStartRecordingParams);
        }

        public static final class Builder extends GeneratedMessageLite.Builder<PbPFtpRequestStartRecordingParams, Builder> implements PbPFtpRequestStartRecordingParamsOrBuilder {
            private Builder() {
                super(PbPFtpRequestStartRecordingParams.DEFAULT_INSTANCE);
            }

            public boolean hasSampleType() {
                return this.instance.hasSampleType();
            }

            public Types.PbSampleType getSampleType() {
                return this.instance.getSampleType();
            }

            public Builder setSampleType(Types.PbSampleType pbSampleType) {
                copyOnWrite();
                this.instance.setSampleType(pbSampleType);
                return this;
            }

            public Builder clearSampleType() {
                copyOnWrite();
                this.instance.clearSampleType();
                return this;
            }

            public boolean hasRecordingInterval() {
                return this.instance.hasRecordingInterval();
            }

            public Types.PbDuration getRecordingInterval() {
                return this.instance.getRecordingInterval();
            }

            public Builder setRecordingInterval(Types.PbDuration pbDuration) {
                copyOnWrite();
                this.instance.setRecordingInterval(pbDuration);
                return this;
            }

            public Builder setRecordingInterval(Types.PbDuration.Builder builder) {
                copyOnWrite();
                this.instance.setRecordingInterval(builder.build());
                return this;
            }

            public Builder mergeRecordingInterval(Types.PbDuration pbDuration) {
                copyOnWrite();
                this.instance.mergeRecordingInterval(pbDuration);
                return this;
            }

            public Builder clearRecordingInterval() {
                copyOnWrite();
                this.instance.clearRecordingInterval();
                return this;
            }

            public boolean hasSampleDataIdentifier() {
                return this.instance.hasSampleDataIdentifier();
            }

            public String getSampleDataIdentifier() {
                return this.instance.getSampleDataIdentifier();
            }

            public ByteString getSampleDataIdentifierBytes() {
                return this.instance.getSampleDataIdentifierBytes();
            }

            public Builder setSampleDataIdentifier(String value) {
                copyOnWrite();
                this.instance.setSampleDataIdentifier(value);
                return this;
            }

            public Builder clearSampleDataIdentifier() {
                copyOnWrite();
                this.instance.clearSampleDataIdentifier();
                return this;
            }

            public Builder setSampleDataIdentifierBytes(ByteString byteString) {
                copyOnWrite();
                this.instance.setSampleDataIdentifierBytes(byteString);
                return this;
            }
        }

        protected final Object dynamicMethod(MethodToInvoke methodToInvoke, Object arg0, Object arg1) {
            switch (methodToInvoke) {
                case NEW_MUTABLE_INSTANCE:
                    return new PbPFtpRequestStartRecordingParams();
                case NEW_BUILDER:
                    return new Builder();
                case BUILD_MESSAGE_INFO:
                    return newMessageInfo(DEFAULT_INSTANCE, "\u0001\u0003\0\u0001\u0001\u0003\u0003\0\0\u0002\u0001\u150c\0\u0002\u1509\u0001\u0003\u1008\u0002", new Object[]{"bitField0_", "sampleType_", Types.PbSampleType.internalGetVerifier(), "recordingInterval_", "sampleDataIdentifier_"});
                case GET_DEFAULT_INSTANCE:
                    return DEFAULT_INSTANCE;
                case GET_PARSER:
                    Parser<PbPFtpRequestStartRecordingParams> parser = PARSER;
                    if (parser == null) {
                        synchronized (PbPFtpRequestStartRecordingParams.class) {
                            parser = PARSER;
                            if (parser == null) {
                                parser = new DefaultInstanceBasedParser<>(DEFAULT_INSTANCE);
                                PARSER = parser;
                            }
                        }
                    }
                    return parser;
                case GET_MEMOIZED_IS_INITIALIZED:
                    return memoizedIsInitialized;
                case SET_MEMOIZED_IS_INITIALIZED:
                    memoizedIsInitialized = (byte) (arg0 == null ? 0 : 1);
                    return null;
                default:
                    throw new UnsupportedOperationException();
            }
        }

        static {
            PbPFtpRequestStartRecordingParams pbPFtpRequestStartRecordingParams = new PbPFtpRequestStartRecordingParams();
            DEFAULT_INSTANCE = pbPFtpRequestStartRecordingParams;
            GeneratedMessageLite.registerDefaultInstance(PbPFtpRequestStartRecordingParams.class, pbPFtpRequestStartRecordingParams);
        }

        public static PbPFtpRequestStartRecordingParams getDefaultInstance() {
            return DEFAULT_INSTANCE;
        }

        public static Parser<PbPFtpRequestStartRecordingParams> parser() {
            return DEFAULT_INSTANCE.getParserForType();
        }
    }

    public interface PbPFtpOperationOrBuilder extends MessageLiteOrBuilder {
        PbPFtpOperation.Command getCommand();

        String getPath();

        ByteString getPathBytes();

        boolean hasCommand();

        boolean hasPath();
    }

    public static final class PbPFtpOperation extends GeneratedMessageLite<PbPFtpOperation, PbPFtpOperation.Builder> implements PbPFtpOperationOrBuilder {
        public static final int COMMAND_FIELD_NUMBER = 1;
        private static final PbPFtpOperation DEFAULT_INSTANCE;
        public static final int PATH_FIELD_NUMBER = 2;
        private static volatile Parser<PbPFtpOperation> PARSER;
        private int bitField0_;
        private int command_;
        // 2 = initialization not checked yet
        private byte memoizedIsInitialized = 2;
        private String path_ = "";

        public enum Command implements Internal.EnumLite {
            GET(0),
            PUT(1),
            MERGE(2),
            REMOVE(3);
            
            public static final int GET_VALUE = 0;
            public static final int MERGE_VALUE = 2;
            public static final int PUT_VALUE = 1;
            public static final int REMOVE_VALUE = 3;
            private static final Internal.EnumLiteMap<Command> internalValueMap = new Internal.EnumLiteMap<Command>() {
                public Command findValueByNumber(int number) {
                    return Command.forNumber(number);
                }
            };
            private final int value;

            private static final class CommandVerifier implements Internal.EnumVerifier {
                static final Internal.EnumVerifier INSTANCE = new CommandVerifier();

                private CommandVerifier() {
                }

                public boolean isInRange(int number) {
                    return Command.forNumber(number) != null;
                }
            }

            public static Internal.EnumLiteMap<Command> internalGetValueMap() {
                return internalValueMap;
            }

            public static Internal.EnumVerifier internalGetVerifier() {
                return CommandVerifier.INSTANCE;
            }

            public final int getNumber() {
                return this.value;
            }

            @Deprecated
            public static Command valueOf(int number) {
                return forNumber(number);
            }

            public static Command forNumber(int number) {
                if (number == 0) {
                    return GET;
                }
                if (number == 1) {
                    return PUT;
                }
                if (number == 2) {
                    return MERGE;
                }
                if (number != 3) {
                    return null;
                }
                return REMOVE;
            }

            private Command(int value) {
                this.value = value;
            }
        }

        private PbPFtpOperation() {
        }

        public boolean hasCommand() {
            return (this.bitField0_ & 1) != 0;
        }

        public Command getCommand() {
            Command result = Command.forNumber(this.command_);
            return result == null ? Command.GET : result;
        }

        private void setCommand(Command command) {
            this.command_ = command.getNumber();
            this.bitField0_ |= 1;
        }

        private void clearCommand() {
            this.bitField0_ &= -2;
            this.command_ = 0;
        }

        public boolean hasPath() {
            return (this.bitField0_ & 2) != 0;
        }

        public String getPath() {
            return this.path_;
        }

        public ByteString getPathBytes() {
            return ByteString.copyFromUtf8(this.path_);
        }

        private void setPath(String value) {
            value.getClass();
            this.bitField0_ |= 2;
            this.path_ = value;
        }

        private void clearPath() {
            this.bitField0_ &= -3;
            this.path_ = getDefaultInstance().getPath();
        }

        private void setPathBytes(ByteString byteString) {
            this.path_ = byteString.toStringUtf8();
            this.bitField0_ |= 2;
        }

        public static PbPFtpOperation parseFrom(ByteBuffer byteBuffer) throws InvalidProtocolBufferException {
            return GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, byteBuffer);
        }

        public static PbPFtpOperation parseFrom(ByteBuffer byteBuffer, ExtensionRegistryLite extensionRegistryLite) throws InvalidProtocolBufferException {
            return GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, byteBuffer, extensionRegistryLite);
        }

        public static PbPFtpOperation parseFrom(ByteString byteString) throws InvalidProtocolBufferException {
            return GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, byteString);
        }

        public static PbPFtpOperation parseFrom(ByteString byteString, ExtensionRegistryLite extensionRegistryLite) throws InvalidProtocolBufferException {
            return GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, byteString, extensionRegistryLite);
        }

        public static PbPFtpOperation parseFrom(byte[] data) throws InvalidProtocolBufferException {
            return GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, data);
        }

        public static PbPFtpOperation parseFrom(byte[] data, ExtensionRegistryLite extensionRegistryLite) throws InvalidProtocolBufferException {
            return GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, data, extensionRegistryLite);
        }

        public static PbPFtpOperation parseFrom(InputStream inputStream) throws IOException {
            return GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, inputStream);
        }

        public static PbPFtpOperation parseFrom(InputStream inputStream, ExtensionRegistryLite extensionRegistryLite) throws IOException {
            return GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, inputStream, extensionRegistryLite);
        }

        public static PbPFtpOperation parseDelimitedFrom(InputStream inputStream) throws IOException {
            return parseDelimitedFrom(DEFAULT_INSTANCE, inputStream);
        }

        public static PbPFtpOperation parseDelimitedFrom(InputStream inputStream, ExtensionRegistryLite extensionRegistryLite) throws IOException {
            return parseDelimitedFrom(DEFAULT_INSTANCE, inputStream, extensionRegistryLite);
        }

        public static PbPFtpOperation parseFrom(CodedInputStream codedInputStream) throws IOException {
            return GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, codedInputStream);
        }

        public static PbPFtpOperation parseFrom(CodedInputStream codedInputStream, ExtensionRegistryLite extensionRegistryLite) throws IOException {
            return GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, codedInputStream, extensionRegistryLite);
        }

        public static Builder newBuilder() {
            return DEFAULT_INSTANCE.createBuilder();
        }

        public static Builder newBuilder(PbPFtpOperation pbPFtpOperation) {
            return DEFAULT_INSTANCE.createBuilder(pbPFtpOperation);
        }

        public static final class Builder extends GeneratedMessageLite.Builder<PbPFtpOperation, Builder> implements PbPFtpOperationOrBuilder {
            private Builder() {
                super(PbPFtpOperation.DEFAULT_INSTANCE);
            }

            public boolean hasCommand() {
                return this.instance.hasCommand();
            }

            public Command getCommand() {
                return this.instance.getCommand();
            }

            public Builder setCommand(Command command) {
                copyOnWrite();
                this.instance.setCommand(command);
                return this;
            }

            public Builder clearCommand() {
                copyOnWrite();
                this.instance.clearCommand();
                return this;
            }

            public boolean hasPath() {
                return this.instance.hasPath();
            }

            public String getPath() {
                return this.instance.getPath();
            }

            public ByteString getPathBytes() {
                return this.instance.getPathBytes();
            }

            public Builder setPath(String value) {
                copyOnWrite();
                this.instance.setPath(value);
                return this;
            }

            public Builder clearPath() {
                copyOnWrite();
                this.instance.clearPath();
                return this;
            }

            public Builder setPathBytes(ByteString byteString) {
                copyOnWrite();
                this.instance.setPathBytes(byteString);
                return this;
            }
        }

        protected final Object dynamicMethod(MethodToInvoke methodToInvoke, Object arg0, Object arg1) {
            switch (methodToInvoke) {
                case NEW_MUTABLE_INSTANCE:
                    return new PbPFtpOperation();
                case NEW_BUILDER:
                    return new Builder();
                case BUILD_MESSAGE_INFO:
                    return newMessageInfo(DEFAULT_INSTANCE, "\u0001\u0002\0\u0001\u0001\u0002\u0002\0\0\u0002\u0001\u150c\0\u0002\u1508\u0001", new Object[]{"bitField0_", "command_", Command.internalGetVerifier(), "path_"});
                case GET_DEFAULT_INSTANCE:
                    return DEFAULT_INSTANCE;
                case GET_PARSER:
                    Parser<PbPFtpOperation> parser = PARSER;
                    if (parser == null) {
                        synchronized (PbPFtpOperation.class) {
                            parser = PARSER;
                            if (parser == null) {
                                parser = new DefaultInstanceBasedParser<>(DEFAULT_INSTANCE);
                                PARSER = parser;
                            }
                        }
                    }
                    return parser;
                case GET_MEMOIZED_IS_INITIALIZED:
                    return memoizedIsInitialized;
                case SET_MEMOIZED_IS_INITIALIZED:
                    memoizedIsInitialized = (byte) (arg0 == null ? 0 : 1);
                    return null;
                default:
                    throw new UnsupportedOperationException();
            }
        }

        static {
            PbPFtpOperation pbPFtpOperation = new PbPFtpOperation();
            DEFAULT_INSTANCE = pbPFtpOperation;
            GeneratedMessageLite.registerDefaultInstance(PbPFtpOperation.class, pbPFtpOperation);
        }

        public static PbPFtpOperation getDefaultInstance() {
            return DEFAULT_INSTANCE;
        }

        public static Parser<PbPFtpOperation> parser() {
            return DEFAULT_INSTANCE.getParserForType();
        }
    }
}
